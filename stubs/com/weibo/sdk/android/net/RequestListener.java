package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * STAND-IN for the Weibo SDK's request listener.
 */
public interface RequestListener
{
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
