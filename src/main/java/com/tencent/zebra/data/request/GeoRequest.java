/*
 * Sends one GET for a latitude and longitude on a background thread and passes the result to a
 * RequestCallback. The constructor fixes the coordinates, from the given Location or from
 * SosoMapLocation's current fix, and then starts the thread itself. Subclasses only choose the URL
 * and the reply field to read. run builds the query, parses the reply as UTF-8 JSON and maps it to
 * one of the callback's codes.
 */
package com.tencent.zebra.data.request;

import android.location.Location;

import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.util.http.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;

/**
 * A question about a fix to the common service, on its own thread: GETs url?lat=..&lng=.. and
 * hands the answer's text field to the callback.
 */
abstract class GeoRequest extends Thread
{
    private final String url;

    private final String field;

    private final RequestCallback callback;

    private final double latitude;

    private final double longitude;

    /** at is the fix to ask about; null asks about SosoMapLocation's current fix. */
    GeoRequest(String url, String field, RequestCallback callback, Location at)
    {
        // The thread is named after the field, for example "place" or "weather".
        super(field);
        SosoMapLocation current = SosoMapLocation.getInstance();
        this.url = url;
        this.field = field;
        this.callback = callback;
        this.latitude = at == null ? current.latitude : at.getLatitude();
        this.longitude = at == null ? current.longitude : at.getLongitude();
        // start is called in the constructor, so creating the object sends the request; the shown
        // subclasses only call super.
        start();
    }

    @Override
    public void run()
    {
        try
        {
            byte[] data = HttpUtil.request(url + "?lat=" + latitude + "&lng=" + longitude, null, null);
            JSONObject reply = data == null ? null : new JSONObject(new String(data, "UTF-8"));
            // A reply counts as OK only when ret is 0 and the field is present; a missing ret
            // reads as -1, and a null body also gives NOT_FOUND.
            if (reply != null && reply.optInt("ret", -1) == 0 && reply.has(field))
            {
                // The callback runs on this worker thread.
                callback.onResult(RequestCallback.OK, reply.getString(field));
            }
            else
            {
                callback.onResult(RequestCallback.NOT_FOUND, null);
            }
        }
        catch (IOException e)
        {
            // Only I/O failures report NETWORK_ERROR; JSON parse errors and any other exception
            // fall through to NOT_FOUND below.
            callback.onResult(RequestCallback.NETWORK_ERROR, null);
        }
        catch (Exception e)
        {
            callback.onResult(RequestCallback.NOT_FOUND, null);
        }
    }
}
