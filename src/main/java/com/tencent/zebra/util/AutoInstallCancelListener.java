/*
 * Dialog button handler that records the auto-installation flag for its stored context, clears the
 * shared InstallApplication.isInstalling flag and then closes the dialog.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.DialogInterface;

final class AutoInstallCancelListener implements DialogInterface.OnClickListener
{

    final Context context;

    AutoInstallCancelListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        InstallApplication.setAutoInstallationFlag(context);
        InstallApplication.isInstalling = false;
        dialog.dismiss();
    }
}
