/*
 * A singleton that holds the latest location and weather answers in volatile fields; the two
 * request callbacks write them and other threads read them. start() may run again on each camera
 * screen start: it reuses a live LocationThread and only registers again through that thread's
 * handler. Both registering and stopLocListener do nothing until that handler exists. getFixedDate
 * combines picPath, realKey and the current watermark id to choose between a picture's EXIF time
 * and now.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiListener;
import com.tencent.zebra.data.request.RequestCallback;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.Date;

/**
 * Location and weather for the watermark. start() runs LocationThread, whose LocationHandler
 * verifies with the SOSO location SDK and registers LocationListener; each fix asks the address
 * and weather services. The answers are kept here and told to the edit engine: place and weather
 * (what the watermark's place and weather items show), or failType when there is no fix (1:
 * location off, 6: other errors).
 * It also gives the watermark's fixed date: the taking time of a picture another app handed in
 * (picPath), unless the watermark was set to the real place and time.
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

    /** The picture another app handed in, or null. */
    public volatile String picPath;

    private volatile String realKey;

    /**
     * On success the place is stored and flagged before messages 0 and 1 go to DialectSync, so
     * whatever handles them reads the new place; every answer, good or bad, then goes through
     * onAnswer.
     */
    final RequestCallback mLocationReqCallback = new RequestCallback() {
        @Override
        public void onResult(int code, Object data)
        {
            if (code == OK)
            {
                place = (String) data;
                hasLocation = true;
                DialectSync.getInstance().sendMessage(0, 0, null);
                DialectSync.getInstance().sendMessage(1, 0, null);
            }
            onAnswer("place", code, data);
        }
    };

    /**
     * Follows the same pattern for weather, with message 6.
     */
    final RequestCallback mWeatherReqCallback = new RequestCallback() {
        @Override
        public void onResult(int code, Object data)
        {
            if (code == OK)
            {
                weather = (String) data;
                hasWeather = true;
                DialectSync.getInstance().sendMessage(6, 0, null);
            }
            onAnswer("weather", code, data);
        }
    };

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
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
        // The application context is kept, so the singleton holds no screen.
        mContext = context.getApplicationContext();
        // A thread that has ended is replaced, so a start() after the thread died builds a fresh
        // LocationThread instead of messaging a dead looper.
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
        // Before LocationThread has set its handler, the request is dropped, not queued.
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

    /** Whether the watermark shows the weather: it is the real place's now, so it takes the real time. */
    public boolean realPlaceOrTimeRelated(String key)
    {
        // A key with no stored data, or with no weather item, gives false; place or time items
        // alone do not count.
        WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(key);
        if (data != null)
        {
            for (WaterMarkDomData.Item item : data.items)
            {
                if (WaterMarkDomData.KIND_WEATHER.equals(item.kind))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** The watermark key shows the real place and time, even on a handed-in picture. */
    public void setRealPlaceOrTime(String key)
    {
        realKey = key;
    }

    /** The handed-in picture's taking time, unless the current watermark shows the real time; now else. */
    public Date getFixedDate()
    {
        // For example, with a handed-in picture and realKey equal to the current watermark id, the
        // EXIF time is skipped and now is returned; with another watermark selected, the picture's
        // taking time is used if it has one.
        if (picPath != null && !TextUtils.equals(realKey, WatermarkManager.getInstance().getCurrentWatermarkId()))
        {
            // ExifUtil reads from its static picPath, so picPath is set right before getDateTaken.
            ExifUtil.picPath = picPath;
            Date taken = ExifUtil.getDateTaken();
            if (taken != null)
            {
                return taken;
            }
        }
        return new Date();
    }

    private void onAnswer(String what, int code, Object data)
    {
        // Only a location failure sets failType, from the Integer data; success clears it to 0,
        // and any other code leaves it as it was.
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
