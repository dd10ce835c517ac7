/*
 * Reject-button handler that clears InstallApplication.isInstalling and then dismisses the dialog.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

final class InstallRejectListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        InstallApplication.isInstalling = false;
        dialog.dismiss();
    }
}
