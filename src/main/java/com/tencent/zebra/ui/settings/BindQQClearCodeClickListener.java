/*
 * Empties the password input on the QQ binding screen when its clear button is tapped; the account
 * field stays as is.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class BindQQClearCodeClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQClearCodeClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.passwdEditText.setText("");
    }
}
