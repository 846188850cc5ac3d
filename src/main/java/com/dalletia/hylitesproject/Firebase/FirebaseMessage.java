/*
 * Shows a system notification for each incoming push message that carries a notification payload,
 * and only logs any data payload. onMessageReceived builds the notification on the channel
 * "Hylites", creates that channel first on Android 8.0 and newer, and then posts the notification
 * under a fixed id. onNewToken only passes the token to the superclass, so nothing here stores it.
 */
package com.dalletia.hylitesproject.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalletia.hylitesproject.R;

public class FirebaseMessage extends FirebaseMessagingService {

    private static final String TAG = "FIrebase Message";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Reads the "message" data key only for logging; when the key is absent the map lookup
        // yields null and that is what gets logged.
        Log.d("msg", "onMessageReceived: " +remoteMessage.getData().get("message"));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id passed here must match the channel created below; the title is always
            // "Hylites" and only the body text comes from the message.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "Hylites")
                            .setSmallIcon(R.mipmap.ic_schedule_black_24dp)
                            .setContentTitle("Hylites")
                            .setSound(defaultSoundUri)
                            .setContentText(remoteMessage.getNotification().getBody());

            NotificationManager noti = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            // Android 8.0 and newer show nothing for a notification whose channel does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                noti.createNotificationChannel(new NotificationChannel("Hylites", "Hylites", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The id is always 0, so each new message replaces the previous notification instead
            // of adding another.
            noti.notify(0, notificationBuilder.build());

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
