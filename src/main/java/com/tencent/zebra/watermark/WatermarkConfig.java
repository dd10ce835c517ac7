/*
 * A process-wide singleton that holds item values in a ConcurrentHashMap, with the settings (keys
 * prefixed wm_value_) as a second tier. Reads look in memory first, so a setValue made in this run
 * hides a kept value under the same key until the process ends. putValue writes both tiers and
 * commits synchronously.
 */
package com.tencent.zebra.watermark;

import android.content.SharedPreferences;

import com.tencent.zebra.data.store.DataStore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The values of the watermarks' items by key. setValue sets a value for this run of the app (face
 * levels, which are set anew each time); putValue also keeps it in the settings (the user's
 * choices).
 */
public class WatermarkConfig
{
    private static final String PREFIX = "wm_value_";
    private static final WatermarkConfig instance = new WatermarkConfig();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

    public static WatermarkConfig getInstance()
    {
        return instance;
    }

    public void setValue(String key, String value)
    {
        // Memory only, so after a restart the kept value shows again. ConcurrentHashMap rejects
        // null, so value must not be null.
        values.put(key, value);
    }

    public void putValue(String key, String value)
    {
        values.put(key, value);
        DataStore store = DataStore.getInstance();
        // Without a DataStore the value still lives in memory for this run but is not kept.
        if (store != null)
        {
            // commit writes to disk before returning, on the caller's thread.
            store.getPrefs().edit().putString(PREFIX + key, value).commit();
        }
    }

    /** The value under key: this run's, else the kept one, else null. */
    public String getValue(String key)
    {
        String value = values.get(key);
        if (value == null && DataStore.getInstance() != null)
        {
            SharedPreferences prefs = DataStore.getInstance().getPrefs();
            // A kept value read here is not cached in memory, so each miss reads the settings
            // again.
            value = prefs.getString(PREFIX + key, null);
        }
        return value;
    }
}
