/*
 * Turns the messages the camera screen's dialogs post into calls on the CameraActivity it was
 * built with, on the main thread.
 */
package com.android.camera;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.util.DialogUtils;

/**
 * The camera screen's handler, to which its dialogs post: 2 (the prompt's reply) opens the
 * feedback dialog, 4 (the prompt's share) the share list for the last saved picture, 80019 (a
 * notice's "watermark:" link, the watermark's id as its host) makes that watermark the current one.
 */
class CameraHandler extends Handler
{
    final CameraActivity activity;

    CameraHandler(CameraActivity activity)
    {
        // Bound to the main looper, so handleMessage may touch views whichever thread posts.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                DialogUtils.showFeedbackDialog(activity);
                break;
            case 4:
                // With no picture saved yet on this screen, a short toast is shown instead of the
                // share list.
                if (activity.lastPicturePath != null)
                {
                    activity.showShareDialog(activity.lastPicturePath);
                }
                else
                {
                    Toast.makeText(activity, R.string.prompt_no_picture, Toast.LENGTH_SHORT).show();
                }
                break;
            case 80019:
                // obj must be the link's Uri; its host is the watermark id, e.g. watermark:abc123
                // gives abc123.
                String id = ((Uri) msg.obj).getHost();
                MarkRecord mark = AnniversaryManager.getInstance().getMarkRecord(id);
                // An id that is not in the catalogue is ignored.
                if (mark != null)
                {
                    activity.pickWatermark(mark.getTid(), id);
                }
                break;
            default:
                break;
        }
    }
}
