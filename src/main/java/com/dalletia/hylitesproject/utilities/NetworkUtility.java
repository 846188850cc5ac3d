/*
 * Reports whether an active network is connected; having no connectivity service or no active
 * network both count as offline.
 */
package com.dalletia.hylitesproject.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a usable network connection.
 */
public class NetworkUtility
{
    public static boolean isNetworkConnectionAvailable(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checking the manager first avoids calling getActiveNetworkInfo on null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
