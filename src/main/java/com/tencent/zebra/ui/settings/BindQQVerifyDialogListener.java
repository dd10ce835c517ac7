/*
 * Confirms the QQ verification dialog: trims account and code, rejects an empty code with a toast,
 * else shows progress and submits both.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.accountmgr.AccountManager;

class BindQQVerifyDialogListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    BindQQVerifyDialogListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
        String userName = this.activity.accountEditText.getText().toString();
        String verifyCode = this.activity.verifyCodeText.getText().toString();
        if (userName != null) {
            userName = userName.trim();
        }
        if (verifyCode != null) {
            verifyCode = verifyCode.trim();
        }
        // A code of "   " trims to empty, so only the toast appears and the method returns before
        // submitting.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.bind_qq_verify_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only if the activity created one and it is not already visible, avoiding a second
        // show call.
        if (!(this.activity.progressDialog == null || this.activity.progressDialog.isShowing())) {
            this.activity.progressDialog.show();
        }
        AccountManager.getInstance().submitVerifyCode(userName, verifyCode);
    }
}
