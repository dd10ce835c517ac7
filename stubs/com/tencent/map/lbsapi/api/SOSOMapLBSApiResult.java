package com.tencent.map.lbsapi.api;

/**
 * STAND-IN for the SOSO location SDK's result: a fix (isMars, in the map's coordinates) or an
 * error code.
 */
public class SOSOMapLBSApiResult
{
    public boolean isMars;

    public double Longitude;

    public double Latitude;

    public double Altitude;

    public double Accuracy;

    public int ErrorCode;
}
