/*
 * Robolectric test of the FirebaseMessage service. A message with only data posts no notification.
 * A message with a body posts exactly one notification, whose text is that body, on a channel that
 * exists.
 */
package com.dalletia.hylitesproject.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageTest {

    @Test
    public void notificationMessagePostsItsBodyDataOnlyPostsNone() {
        FirebaseMessage service = Robolectric.setupService(FirebaseMessage.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // This message has one data entry and a null third argument; it must post nothing.
        service.onMessageReceived(new RemoteMessage("mmts", Collections.singletonMap("message", "timings"), null));
        assertEquals(0, notifications.size());

        // The body is the third argument, and the empty data map makes sure only the body can
        // cause the notification.
        service.onMessageReceived(new RemoteMessage("mmts", Collections.<String, String>emptyMap(), "47150 runs 10 min late"));
        assertEquals(1, notifications.size());
        assertEquals("47150 runs 10 min late",
                notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 8.0 and newer post it only on an existing channel
        assertNotNull(manager.getNotificationChannel(notifications.getAllNotifications().get(0).getChannelId()));
    }
}
