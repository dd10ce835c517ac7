/*
 * Caches parsed watermark definitions by id. A miss looks up the catalogue record in
 * AnniversaryManager and wraps its JSON data in a WaterMarkDomData.
 */
package com.tencent.zebra.logic.image;

import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.HashMap;

/**
 * The watermark definitions, read from their catalogue entries when first asked for and kept
 * until clearCache.
 */
public class WatermarkStore
{
    private final HashMap<String, WaterMarkDomData> cache = new HashMap<String, WaterMarkDomData>();

    /** The definition of the watermark with this id, or null for an unknown id. */
    public synchronized WaterMarkDomData getWatermarkData(String id)
    {
        WaterMarkDomData data = cache.get(id);
        // Unknown ids are not cached, so every lookup for them asks AnniversaryManager again.
        if (data == null)
        {
            MarkRecord record = AnniversaryManager.getInstance().getMarkRecord(id);
            if (record != null)
            {
                data = new WaterMarkDomData(record.getData());
                cache.put(id, data);
            }
        }
        return data;
    }

    public synchronized void clearCache()
    {
        cache.clear();
    }
}
