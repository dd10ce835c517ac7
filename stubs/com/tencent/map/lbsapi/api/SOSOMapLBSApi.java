package com.tencent.map.lbsapi.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * STAND-IN for the SOSO map location SDK's entry point, in front of the location device. The SDK's
 * registration-code check stays in force: this stand-in holds no registrations and refuses every
 * code. requestLocationUpdate reports the platform's GPS fixes (android.location.LocationManager)
 * to the listener on the caller's looper, and ErrorCode 1 when the provider is off or the
 * location permission is missing.
 */
public class SOSOMapLBSApi
{
    private static SOSOMapLBSApi instance;

    private LocationManager manager;

    private LocationListener platformListener;

    public static synchronized SOSOMapLBSApi getInstance()
    {
        if (instance == null)
        {
            instance = new SOSOMapLBSApi();
        }
        return instance;
    }

    /** The licence check of the SDK: no registration is held here, so every code is refused. */
    public boolean verifyRegCode(String appName, String regCode)
    {
        return false;
    }

    public void requestLocationUpdate(Context context, final SOSOMapLBSApiListener listener)
    {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location)
            {
                SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
                result.isMars = true;
                result.Latitude = location.getLatitude();
                result.Longitude = location.getLongitude();
                result.Altitude = location.getAltitude();
                result.Accuracy = location.getAccuracy();
                listener.onLocationUpdate(result);
            }

            @Override
            public void onProviderDisabled(String provider)
            {
                listener.onLocationUpdate(failure(1));
            }
        };
        try
        {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                listener.onLocationUpdate(failure(1));
                return;
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, platformListener, Looper.myLooper());
        }
        catch (SecurityException e)
        {
            listener.onLocationUpdate(failure(1));
        }
    }

    public void removeLocationUpdate()
    {
        if (manager != null && platformListener != null)
        {
            manager.removeUpdates(platformListener);
        }
    }

    private static SOSOMapLBSApiResult failure(int errorCode)
    {
        SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
        result.ErrorCode = errorCode;
        return result;
    }
}
