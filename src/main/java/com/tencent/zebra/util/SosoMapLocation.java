package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiListener;
import com.tencent.zebra.data.request.RequestCallback;

/**
 * Location and weather for the watermark. start() runs LocationThread, whose LocationHandler
 * verifies with the SOSO location SDK and registers LocationListener; each fix asks the address
 * and weather services. The answers are kept here: place and weather (what the watermark's place
 * and weather items show), or failType when there is no fix (1: location off, 6: other errors).
 */
public class SosoMapLocation
{
    private static final String TAG = "SosoMapLocation";

    private static SosoMapLocation instance;

    Context mContext;

    LocationThread thread;

    SOSOMapLBSApiListener mListener;

    volatile boolean mIsVerifySuccess;

    volatile boolean mIsRegListener;

    public volatile double longitude;

    public volatile double latitude;

    public volatile double altitude;

    public volatile double accuracy;

    public volatile boolean hasLocation;

    public volatile boolean hasWeather;

    public volatile String place;

    public volatile String weather;

    public volatile int failType;

    final RequestCallback mLocationReqCallback = new RequestCallback() {
        @Override
        public void onResult(int code, Object data)
        {
            if (code == OK)
            {
                place = (String) data;
                hasLocation = true;
            }
            onAnswer("place", code, data);
        }
    };

    final RequestCallback mWeatherReqCallback = new RequestCallback() {
        @Override
        public void onResult(int code, Object data)
        {
            if (code == OK)
            {
                weather = (String) data;
                hasWeather = true;
            }
            onAnswer("weather", code, data);
        }
    };

    public static synchronized SosoMapLocation getInstance()
    {
        if (instance == null)
        {
            instance = new SosoMapLocation();
        }
        return instance;
    }

    /** The camera screen's start: starts the location thread, or registers again once it runs. */
    public synchronized void start(Context context)
    {
        mContext = context.getApplicationContext();
        if (thread == null || !thread.isAlive())
        {
            thread = new LocationThread(this, TAG);
            thread.start();
        }
        else
        {
            startLocListener();
        }
    }

    void initLocationListener()
    {
        mListener = new LocationListener(this, 0, 1, 0, 0);
    }

    /** Registers for location updates (LocationHandler's message 1). */
    void startLocListener()
    {
        if (thread != null && thread.handler != null)
        {
            thread.handler.sendEmptyMessage(1);
        }
    }

    /** Unregisters from location updates (LocationHandler's message 2), when the camera screen ends. */
    public void stopLocListener()
    {
        if (thread != null && thread.handler != null)
        {
            thread.handler.sendEmptyMessage(2);
        }
    }

    private void onAnswer(String what, int code, Object data)
    {
        if (code == RequestCallback.LOCATION_FAILED)
        {
            failType = (Integer) data;
        }
        else if (code == RequestCallback.OK)
        {
            failType = 0;
        }
        QZLog.i(TAG, what + ": " + code + " " + data);
    }
}
