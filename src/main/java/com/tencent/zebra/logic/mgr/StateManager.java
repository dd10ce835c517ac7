package com.tencent.zebra.logic.mgr;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.Arrays;

/**
 * The watermarks' running state: whether the camera is busy (moving or focusing), the scene rows
 * chosen for the watermarks with scenes (AnniversaryManager.sceneIndices), and what the
 * definitions say about scenes and faces.
 */
public class StateManager
{
    private static final StateManager instance = new StateManager();

    private volatile boolean cameraActive;

    public static StateManager getInstance()
    {
        return instance;
    }

    public boolean isCameraActive()
    {
        return cameraActive;
    }

    public void setCameraActive(boolean active)
    {
        cameraActive = active;
    }

    /** The camera back to idle. */
    public void reset()
    {
        cameraActive = false;
    }

    /** Every watermark's scene choices back to the first row. */
    public void clear()
    {
        for (int[] rows : AnniversaryManager.getInstance().sceneIndices.values())
        {
            Arrays.fill(rows, 0);
        }
    }

    /** The slot of sceneKey among the watermark's scene keys, -1 when it has no such scene. */
    public int getSceneIndex(String watermarkId, String sceneKey)
    {
        WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(watermarkId);
        return data == null ? -1 : data.sceneKeys.indexOf(sceneKey);
    }

    /** How many faces the watermark decorates at most, or null for no limit. */
    public Integer getMaxFaceCount(String watermarkId)
    {
        WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(watermarkId);
        return data == null || data.maxFaces <= 0 ? null : data.maxFaces;
    }
}
