package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * STAND-IN for the Weibo SDK's authorization listener.
 */
public interface WeiboAuthListener
{
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}
