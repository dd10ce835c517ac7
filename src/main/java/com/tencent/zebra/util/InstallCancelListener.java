/*
 * Dialog cancel handler that only resets the shared InstallApplication.isInstalling flag to false.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

final class InstallCancelListener implements DialogInterface.OnCancelListener
{

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        InstallApplication.isInstalling = false;
    }
}
