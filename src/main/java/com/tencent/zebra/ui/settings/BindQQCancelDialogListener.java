/*
 * Dialog button listener for the QQ binding screen; its click handler is empty and changes no
 * state.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;

class BindQQCancelDialogListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    BindQQCancelDialogListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface d, int w) {
    }
}
