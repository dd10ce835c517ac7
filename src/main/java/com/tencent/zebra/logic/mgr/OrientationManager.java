package com.tencent.zebra.logic.mgr;

/**
 * The phone's orientation as the camera reports it, snapped to 0, 90, 180 or 270 degrees: taken
 * pictures are turned by it, and the watermark's texts are turned with it.
 */
public class OrientationManager
{
    private static final OrientationManager instance = new OrientationManager();

    private volatile int rotation;

    public static OrientationManager getInstance()
    {
        return instance;
    }

    public int getRotation()
    {
        return rotation;
    }

    /** Takes any angle in degrees; keeps the nearest quarter turn. */
    public void setRotation(double degrees)
    {
        int quarter = (int) Math.round(degrees / 90.0);
        rotation = ((quarter % 4) + 4) % 4 * 90;
    }
}
