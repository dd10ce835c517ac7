/*
 * Defines the result codes and the single method through which the GeoRequest subclasses report.
 */
package com.tencent.zebra.data.request;

/**
 * The answer to a LocationRequest or WeatherRequest: a code, and the text asked for (OK) or the
 * location's fail type (LOCATION_FAILED).
 */
public interface RequestCallback
{
    /**
     * With OK, data is the requested field as a String.
     */
    int OK = 0;

    /** The server answered no place or weather for the fix, or refused the request. */
    int NOT_FOUND = 1;

    /** The server could not be reached. */
    int NETWORK_ERROR = 2;

    /** No fix: the data is the location's fail type. */
    int LOCATION_FAILED = 5;

    /**
     * GeoRequest calls this from its own worker thread.
     */
    void onResult(int code, Object data);
}
