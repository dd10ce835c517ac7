/*
 * Runnable that issues the QQ share call with the prepared parameters and a QQShareListener bound
 * to this task, so the listener can reach the manager's handler.
 */
package com.tencent.zebra.logic.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

class QQShareTask  implements Runnable
{
    /**
     * 执行qq分享请求
     */
    final ShareManager manager;

    final Tencent tencent;
    final Bundle params;

    QQShareTask(ShareManager manager, final Tencent tencent, final Bundle params)
    {
        this.manager = manager;
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void run()
    {
        // manager.context must be an Activity here, or the cast fails.
        tencent.shareToQQ((Activity) manager.context, params, new QQShareListener(this));
    }
}
