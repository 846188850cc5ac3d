/*
 * Thin wrapper over Android Log in which errors always print, while info, verbose and debug print
 * only when isLogEnabled is true.
 */
package com.dalletia.hylitesproject.utilities;

import android.util.Log;

public class LogUtils
{

    /**
     * Defaults to false, so only error output appears until some code sets this.
     */
    public static boolean isLogEnabled;
    /**
     * Shared tag names that callers can pass as the tag argument.
     */
    public static final String SERVICE_LOG_TAG = "SKServiceLog";
    public static final String LOCATION_LOG_TAG = "SKLocationLog";
    public static final String GA_LOG_TAG = "SKGoogleAnalyticsLog";
    public static final String GCM_LOG_TAG = "SK_GCM";

    public static void error(String tag, String value)
    {
        Log.e(tag, value);
    }

    public static void info(String tag, String value)
    {
        if (isLogEnabled)
        {
            Log.i(tag, value);
        }
    }

    public static void verbose(String tag, String value)
    {
        if (isLogEnabled)
        {
            Log.v(tag, value);
        }
    }

    public static void debug(String tag, String value)
    {
        if (isLogEnabled)
        {
            Log.d(tag, value);
        }
    }

}
