/*
 * Handler owned by ShareManager. It turns message 1, which QQShareListener posts after a QQ share
 * error, into a short failure toast, and ignores all other messages.
 */
package com.tencent.zebra.logic.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;

/*
 * 分享Handler
 */
class ShareHandler extends Handler
{
    final ShareManager manager;

    ShareHandler(ShareManager manager)
    {
        // super() binds this handler to the Looper of the constructing thread.
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            /* QQ分享失败 */
            Toast.makeText(manager.context, manager.context.getResources().getString(R.string.share_save_QQ_failed), Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
