package com.tencent.zebra.logic.mgr;

import android.text.TextUtils;

import com.tencent.zebra.util.SosoMapLocation;

/**
 * The place the watermark shows: the place the user set, else the located one.
 */
public class LocationManager
{
    private static final LocationManager instance = new LocationManager();

    private volatile String place = "";

    public static LocationManager getInstance()
    {
        return instance;
    }

    /** The user's place; "" goes back to the located place. */
    public void setPlace(String place)
    {
        this.place = place == null ? "" : place;
    }

    public String getPlace()
    {
        if (!TextUtils.isEmpty(place))
        {
            return place;
        }
        String located = SosoMapLocation.getInstance().place;
        return located == null ? "" : located;
    }
}
