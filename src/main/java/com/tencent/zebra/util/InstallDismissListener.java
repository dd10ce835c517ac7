/*
 * Cancel listener that only resets InstallApplication.isInstalling to false, with the same effect
 * as InstallCancelListener.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

final class InstallDismissListener implements DialogInterface.OnCancelListener
{
    @Override
    public void onCancel(final DialogInterface dialog)
    {
        InstallApplication.isInstalling = false;
    }
}
