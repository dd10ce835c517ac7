package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's response base: the WeChat app's answer. errCode 0 is success,
 * -2 cancelled by the user, -4 denied.
 */
public abstract class BaseResp
{
    public int errCode;
    public String transaction;
}
