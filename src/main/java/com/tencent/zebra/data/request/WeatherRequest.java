/*
 * Fetches the weather for the current fix: a GeoRequest to the /weather path that reads the reply
 * field "weather".
 */
package com.tencent.zebra.data.request;

import android.content.Context;

import com.tencent.zebra.util.AddressUtil;

/**
 * Asks the weather service for the weather at SosoMapLocation's current fix.
 */
public class WeatherRequest extends GeoRequest
{
    public static final String URL = AddressUtil.JCE_COMMON_URL + "/weather";

    public WeatherRequest(Context context, RequestCallback callback)
    {
        // Passing null makes GeoRequest use SosoMapLocation's current coordinates; the Context is
        // unused.
        super(URL, "weather", callback, null);
    }
}
