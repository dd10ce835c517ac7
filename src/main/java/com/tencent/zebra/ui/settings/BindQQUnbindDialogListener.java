/*
 * Dialog confirm handler that calls submitVerifyCode with null account and null code, then
 * dismisses the dialog.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;

import com.tencent.zebra.logic.accountmgr.AccountManager;

class BindQQUnbindDialogListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    BindQQUnbindDialogListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface d, int w) {
        String userName = this.activity.accountEditText.getText().toString();
        if (userName != null) {
            userName.trim();
        }
        AccountManager.getInstance().submitVerifyCode(null, null);
        // Dismissal happens on every click, after the submit call.
        d.dismiss();
    }
}
