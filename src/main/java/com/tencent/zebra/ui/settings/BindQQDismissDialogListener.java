/*
 * Dialog button listener for the QQ binding screen; onClick is empty, so the click alters nothing
 * here.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;

class BindQQDismissDialogListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    BindQQDismissDialogListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface d, int w) {
    }
}
