package com.tencent.mm.sdk.openapi;

/**
 * STAND-IN for the WeChat SDK's picture object: a picture file by path.
 */
public class WXImageObject
{
    public String imagePath;

    public void setImagePath(String path)
    {
        this.imagePath = path;
    }
}
