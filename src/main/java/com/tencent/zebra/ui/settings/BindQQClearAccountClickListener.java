/*
 * Clears the account input on the QQ binding screen when its clear button is tapped, leaving other
 * fields untouched.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class BindQQClearAccountClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQClearAccountClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.accountEditText.setText("");
    }
}
