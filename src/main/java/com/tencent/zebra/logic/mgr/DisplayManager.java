package com.tencent.zebra.logic.mgr;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and preview geometry. The preview is as wide as the screen in the 3:4 portrait ratio of
 * the camera's 4:3 pictures; what the screen has below it is the bottom bar.
 */
public class DisplayManager
{
    private static final DisplayManager instance = new DisplayManager();

    private int screenWidth = 480;
    private int screenHeight = 800;
    private int densityDpi = DisplayMetrics.DENSITY_HIGH;
    private float density = 1.5f;

    public static DisplayManager getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        densityDpi = dm.densityDpi;
        density = dm.density;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public int getPreviewWidth()
    {
        return screenWidth;
    }

    public int getPreviewHeight()
    {
        return Math.min(screenWidth * 4 / 3, screenHeight);
    }

    /** The preview's long side over its short side, as a picture's width over its height. */
    public float getPreviewRatio()
    {
        return (float) getPreviewHeight() / (float) getPreviewWidth();
    }

    /** 0 for ldpi and mdpi, 1 for hdpi, 2 for xhdpi, 3 above. */
    public int getDensityLevel()
    {
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
        {
            return 0;
        }
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
        {
            return 1;
        }
        return densityDpi <= DisplayMetrics.DENSITY_XHIGH ? 2 : 3;
    }

    /** The top bar above the preview: 48dp, or what the screen leaves beside the preview. */
    public int getTopOffset()
    {
        return Math.min((int) (48 * density + 0.5f), screenHeight - getPreviewHeight());
    }

    public int getBottomBarHeight()
    {
        return screenHeight - getPreviewHeight() - getTopOffset();
    }
}
