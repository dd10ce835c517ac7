/*
 * Static get/save pairs over three DataStore keys, each save committed at once;
 * getBoundAccountName combines the flag and the name for display.
 */
package com.tencent.zebra.data.prefs;

import android.content.SharedPreferences;

import com.tencent.zebra.data.store.DataStore;

/**
 * The bound Sina Weibo account in the app's store: uid, screen name and the bound flag.
 */
public class ZebraUtil
{
    private static final String WEIBO_UID = "weibo_uid";
    private static final String WEIBO_SCREEN_NAME = "weibo_screen_name";
    private static final String WEIBO_BOUND = "weibo_bound";

    private static SharedPreferences prefs()
    {
        // Looked up on every call, so DataStore must be initialised before any method here runs.
        return DataStore.getInstance().getPrefs();
    }

    public static String getWeiboUid()
    {
        // null until a uid is saved.
        return prefs().getString(WEIBO_UID, null);
    }

    public static void saveWeiboUid(String uid)
    {
        prefs().edit().putString(WEIBO_UID, uid).commit();
    }

    public static String getWeiboScreenName()
    {
        return prefs().getString(WEIBO_SCREEN_NAME, null);
    }

    public static void saveWeiboScreenName(String name)
    {
        prefs().edit().putString(WEIBO_SCREEN_NAME, name).commit();
    }

    public static boolean isWeiboBound()
    {
        return prefs().getBoolean(WEIBO_BOUND, false);
    }

    public static void saveWeiboBound(boolean bound)
    {
        prefs().edit().putBoolean(WEIBO_BOUND, bound).commit();
    }

    /** The bound account's screen name, or notBoundText when no account is bound. */
    public static String getBoundAccountName(String notBoundText)
    {
        String name = getWeiboScreenName();
        // Both must hold, the flag set and a name stored; a flag without a name, or a name with
        // the flag off, gives notBoundText.
        return isWeiboBound() && name != null ? name : notBoundText;
    }
}
