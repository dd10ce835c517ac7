package com.tencent.zebra.watermark;

import com.tencent.zebra.data.store.DataStore;

/**
 * PROVISIONAL (issue 10; the watermark layer's owner writes the real class): the current
 * watermark, as the settings keep it.
 */
public class WatermarkManager
{
    /** The settings key of the current watermark's id. */
    public static final String KEY_CURRENT_WATERMARK = "current_watermark";

    private static WatermarkManager instance;

    public static synchronized WatermarkManager getInstance()
    {
        if (instance == null)
        {
            instance = new WatermarkManager();
        }
        return instance;
    }

    public String getCurrentWatermarkId()
    {
        DataStore store = DataStore.getInstance();
        return store == null ? null : store.getPrefs().getString(KEY_CURRENT_WATERMARK, null);
    }
}
