package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's event handler: receives the WeChat app's requests and answers.
 */
public interface IWXAPIEventHandler
{
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
