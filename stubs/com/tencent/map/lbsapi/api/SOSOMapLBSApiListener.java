package com.tencent.map.lbsapi.api;

/**
 * STAND-IN for the SOSO location SDK's listener: the app subclasses it to get location results and
 * status changes. The four numbers say which kinds of result were asked for (status, location,
 * geocode, places); this stand-in reports locations only.
 */
public abstract class SOSOMapLBSApiListener
{
    protected final int[] requested;

    public SOSOMapLBSApiListener(int stat, int loc, int geo, int poi)
    {
        requested = new int[] { stat, loc, geo, poi };
    }

    public abstract void onLocationUpdate(SOSOMapLBSApiResult result);

    public abstract void onStatusUpdate(int status);
}
