package com.tencent.zebra.logic.image;

import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.HashMap;
import java.util.Map;

/**
 * The watermark data store (provisional: only the lookup the share screens use).
 */
public class ImageLoaderProvider
{
    private static final ImageLoaderProvider instance = new ImageLoaderProvider();

    private final DataSource dataSource = new DataSource();

    public static ImageLoaderProvider getInstance()
    {
        return instance;
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    /** Watermark data by watermark id. */
    public static class DataSource
    {
        private final Map<String, WaterMarkDomData> data = new HashMap<String, WaterMarkDomData>();

        public synchronized WaterMarkDomData getWatermarkData(String id)
        {
            return data.get(id);
        }

        public synchronized void putWatermarkData(String id, WaterMarkDomData domData)
        {
            data.put(id, domData);
        }
    }
}
