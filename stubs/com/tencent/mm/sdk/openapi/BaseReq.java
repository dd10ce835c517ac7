package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's request base: a request handed to the WeChat app.
 */
public abstract class BaseReq
{
    public String transaction;
}
