/*
 * Requests a fresh verification code for the account typed on the QQ binding screen.
 */
package com.tencent.zebra.ui.settings;

import android.text.TextUtils;
import android.view.View;

import com.tencent.zebra.logic.accountmgr.AccountManager;

class BindQQSaveAccountClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQSaveAccountClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        String userName = this.activity.accountEditText.getText().toString();
        if (userName != null) {
            userName = userName.trim();
        }
        // Whitespace-only input trims to empty, so for example "  " makes no request while " 12345
        // " requests for "12345".
        if (!TextUtils.isEmpty(userName)) {
            AccountManager.getInstance().refreshVerifyCode(userName);
        }
    }
}
