/*
 * Receives location results for SosoMapLocation: a successful fix is copied into its fields and
 * starts location and weather requests, and any other result reports a failure to both callbacks.
 * A result with isMars set counts as success, and other results carry a failure type derived from
 * ErrorCode. A null result and status updates are ignored.
 */
package com.tencent.zebra.util;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiListener;
import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;
import com.tencent.zebra.data.request.LocationRequest;
import com.tencent.zebra.data.request.RequestCallback;
import com.tencent.zebra.data.request.WeatherRequest;

class LocationListener extends SOSOMapLBSApiListener
{

    final SosoMapLocation location;

    public LocationListener(final SosoMapLocation location, int stat, int loc, int geo, int poi)
    {
        super(stat, loc, geo, poi);
        this.location = location;
    }

    @Override
    public void onLocationUpdate(final SOSOMapLBSApiResult result)
    {
        int failType = 1;
        if (null != result) {
            if (result.isMars) {
                location.longitude = result.Longitude;
                location.latitude = result.Latitude;
                location.altitude = result.Altitude;
                location.accuracy = result.Accuracy;
                try {
                    // Each request is built only while its has-flag is still false, and any
                    // exception from building them is dropped.
                    if (!location.hasLocation) {
                        new LocationRequest(location.mContext, location.mLocationReqCallback, null);
                    }
                    if (!location.hasWeather) {
                        new WeatherRequest(location.mContext, location.mWeatherReqCallback);
                    }
                } catch (Exception e) {
                }
            }
            else {
                // Error code 1 maps to failure type 1 and any other code to 6, e.g. ErrorCode 2
                // reports type 6.
                if (result.ErrorCode != 1) {
                    failType = 6;
                }
                else {
                    failType = 1;
                }
                location.mLocationReqCallback.onResult(RequestCallback.LOCATION_FAILED, failType);
                location.mWeatherReqCallback.onResult(RequestCallback.LOCATION_FAILED, failType);
            }
        }
    }

    @Override
    public void onStatusUpdate(final int status)
    {
        switch (status) {
        default:
            break;
        }
    }
}
