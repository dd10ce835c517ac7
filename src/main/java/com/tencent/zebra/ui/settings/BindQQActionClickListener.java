/*
 * Forwards a click on the login action button to the activity's submitLogin, which does the actual
 * work.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class BindQQActionClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQActionClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.submitLogin();
    }
}
