/*
 * Process-wide holder of the image loader and the WatermarkStore. The store exists from class
 * load, while the loader is built lazily from the DataStore's context the first time one is
 * available.
 */
package com.tencent.zebra.logic.image;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.opensource.loadimage.ImageLoadOptions;

/**
 * The app's one image loader (thumbnails and chooser pictures) and its one store of watermark
 * definitions.
 */
public class ImageLoaderProvider
{
    private static final ImageLoaderProvider instance = new ImageLoaderProvider();

    private final WatermarkStore watermarkStore = new WatermarkStore();
    private ImageLoadOptions imageLoader;

    public static ImageLoaderProvider getInstance()
    {
        return instance;
    }

    public WatermarkStore getWatermarkStore()
    {
        return watermarkStore;
    }

    /** The loader, or null before the app's store is set up. */
    public synchronized ImageLoadOptions getImageLoader()
    {
        DataStore store = DataStore.getInstance();
        // While DataStore has no instance the loader stays null, and the next call tries again.
        if (imageLoader == null && store != null)
        {
            imageLoader = new ImageLoadOptions(store.getContext());
        }
        return imageLoader;
    }

    /** Drops the loaded pictures from memory. */
    public void clearCache()
    {
        // May create the loader just to clear it; before DataStore exists nothing happens.
        ImageLoadOptions loader = getImageLoader();
        if (loader != null)
        {
            loader.clearCache();
        }
    }
}
