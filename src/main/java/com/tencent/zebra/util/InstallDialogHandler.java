/*
 * Turns InstallApplication's messages into dialogs on the main thread, with listeners wired to the
 * confirm, later and cancel actions. Dialogs are not shown when the activity is finishing.
 */
package com.tencent.zebra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.JIZHIMEIYAN.camera.R;

/**
 * Shows InstallApplication's dialogs on the camera screen: the update offer (confirm, reject,
 * cancel; a forced update can only be confirmed) and the auto-installation question.
 */
public class InstallDialogHandler extends Handler
{
    final Activity activity;

    public InstallDialogHandler(Activity activity)
    {
        // Messages come from InstallApplication's background thread; the main looper means the
        // dialogs are built and shown on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.update_title);
        switch (msg.what)
        {
            case InstallApplication.MSG_INSTALL_OFFER:
                boolean forced = ((InstallInfo) msg.obj).forced;
                builder.setMessage(R.string.update_offer)
                        .setPositiveButton(R.string.update_now, new InstallConfirmListener(activity, this))
                        .setOnCancelListener(new InstallCancelListener()).setCancelable(!forced);
                if (!forced)
                {
                    builder.setNegativeButton(R.string.update_later, new InstallRejectListener());
                }
                break;
            case InstallApplication.MSG_AUTO_INSTALLATION:
                builder.setMessage(R.string.update_auto_offer)
                        .setPositiveButton(R.string.update_now, new InstallNormalListener(activity))
                        .setNegativeButton(R.string.update_later, new AutoInstallCancelListener(activity))
                        .setOnCancelListener(new InstallDismissListener());
                break;
            default:
                // Unknown messages show nothing and leave isInstalling unchanged.
                return;
        }
        // Checked after building the dialog; when the screen is closing, no dialog is shown and
        // isInstalling is cleared so the next checkUpdate can run.
        if (activity.isFinishing())
        {
            InstallApplication.isInstalling = false;
            return;
        }
        builder.show();
    }
}
