package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's send-message request and its answer.
 */
public class SendMessageToWX
{
    /** A message sent to a chat (WXSceneSession) or to the timeline (WXSceneTimeline). */
    public static class Req extends BaseReq
    {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp
    {
    }
}
