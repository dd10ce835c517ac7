/*
 * Dialog button handler that records the auto-installation flag and then starts the normal install
 * through InstallApplication, using the stored context for both.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.DialogInterface;

final class InstallNormalListener implements DialogInterface.OnClickListener
{

    final Context context;

    InstallNormalListener(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        InstallApplication.setAutoInstallationFlag(context);
        InstallApplication.installNormal(context);
    }
}
