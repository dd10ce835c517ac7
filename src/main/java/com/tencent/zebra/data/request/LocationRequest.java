/*
 * Looks up the place name of a fix: a GeoRequest to the common service's /location path that reads
 * the reply field "place".
 */
package com.tencent.zebra.data.request;

import android.content.Context;
import android.location.Location;

import com.tencent.zebra.util.AddressUtil;

/**
 * Asks the address service for the place name of a fix; the callback gets it as "place".
 */
public class LocationRequest extends GeoRequest
{
    public static final String URL = AddressUtil.JCE_COMMON_URL + "/location";

    public LocationRequest(Context context, RequestCallback callback, Location at)
    {
        // The Context is not used here; a null at asks about SosoMapLocation's current fix.
        super(URL, "place", callback, at);
    }
}
