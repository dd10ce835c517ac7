package com.tencent.zebra.watermark;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

/**
 * The chosen watermark (provisional: only the members the share screens use).
 */
public class WatermarkManager
{
    private static final WatermarkManager instance = new WatermarkManager();

    private volatile String currentWatermarkId;

    public static WatermarkManager getInstance()
    {
        return instance;
    }

    public void setCurrentWatermarkId(String id)
    {
        currentWatermarkId = id;
    }

    public String getCurrentWatermarkId()
    {
        return currentWatermarkId;
    }

    /** The id a share names the picture's watermark by: the current one. */
    public String getWatermarkId()
    {
        return currentWatermarkId;
    }

    /** The current watermark's disclaimer, or null. */
    public String getDisclaimer()
    {
        WaterMarkDomData data = ImageLoaderProvider.getInstance().getDataSource().getWatermarkData(currentWatermarkId);
        return data == null ? null : data.getDisclaimer();
    }
}
