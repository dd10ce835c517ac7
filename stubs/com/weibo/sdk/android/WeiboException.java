package com.weibo.sdk.android;

/**
 * STAND-IN for the Weibo SDK's error of a request; its message names the error, such as
 * invalid_access_token.
 */
public class WeiboException extends Exception
{
    public WeiboException(String message)
    {
        super(message);
    }
}
