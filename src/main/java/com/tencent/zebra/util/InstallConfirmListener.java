/*
 * Confirm-button handler for installing: it sets the shared install mode to Manual and, only when
 * InstallApplication.getApkResId returns a positive id, marks installation in progress and starts
 * a new InstallApplication with the stored context and handler.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

final class InstallConfirmListener implements DialogInterface.OnClickListener
{

    final Context context;

    final Handler handler;

    InstallConfirmListener(final Context context, final Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        InstallApplication.installMode = InstallMode.Manual;
        if (InstallApplication.getApkResId(context) > 0) {
            InstallApplication.isInstalling = true;
            new InstallApplication(context, handler).start();
        }
    }
}
