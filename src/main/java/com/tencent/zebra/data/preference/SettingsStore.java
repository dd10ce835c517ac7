/*
 * Reads and writes the profile as one JSON text under a single DataStore key, without parsing it.
 */
package com.tencent.zebra.data.preference;

import com.tencent.zebra.data.store.DataStore;

/**
 * The user's profile (accounts and personal pages) as one JSON text in the DataStore; "{}" until
 * something is saved.
 */
public class SettingsStore
{
    private static final String KEY_PROFILE = "profile_json";

    public static String getProfileJson()
    {
        return DataStore.getInstance().getPrefs().getString(KEY_PROFILE, "{}");
    }

    public static void saveProfileJson(String json)
    {
        // commit() writes synchronously before returning, so a read right after sees the new text.
        DataStore.getInstance().getPrefs().edit().putString(KEY_PROFILE, json).commit();
    }
}
