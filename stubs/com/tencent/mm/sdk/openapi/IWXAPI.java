package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's API object (made by WXAPIFactory): the called members only.
 */
public interface IWXAPI
{
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
