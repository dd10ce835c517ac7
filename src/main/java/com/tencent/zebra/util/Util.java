/*
 * Holds the global mode flags as mutable statics, plus the server redirect that HttpUtil applies
 * to every request.
 */
package com.tencent.zebra.util;

import android.os.Build;
import android.util.Log;

/**
 * App-wide switches and small helpers.
 */
public class Util
{
    private static final String TAG = "Zebra";

    /** Test servers instead of the live ones; GalleryAppImpl reads it from its marker file. */
    public static boolean URL_TEST_MODE = false;
    public static boolean URL_EXPERIENCE_MODE = false;

    /**
     * The setting that points every server URL at another origin: the system property
     * "zebra.server", such as http://127.0.0.1:8080. Unset, URLs stay as written.
     */
    public static final String SERVER_PROPERTY = "zebra.server";

    public static boolean hasFroyo()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasJellyBeanMR2()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasIceCreamSandwich()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static void DisplayInfo(String info)
    {
        Log.d(TAG, info);
    }

    /** The URL with its scheme, host and port replaced by the "zebra.server" setting, if set. */
    public static String serverUrl(String url)
    {
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing or empty property, or a null url, returns url untouched.
        if (server == null || server.length() == 0 || url == null)
        {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = end < 0 ? "/" : url.substring(end);
        return server.endsWith("/") ? server.substring(0, server.length() - 1) + rest : server + rest;
    }
}
