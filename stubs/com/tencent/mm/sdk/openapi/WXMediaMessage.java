package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's message: its media object and a thumbnail.
 */
public class WXMediaMessage
{
    /**
     * Typed WXImageObject in this stub; the WeChat SDK's field takes any IMediaObject.
     */
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
