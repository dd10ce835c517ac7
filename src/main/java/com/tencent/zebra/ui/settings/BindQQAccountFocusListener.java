/*
 * Keeps the account field's clear button in step with focus on the QQ binding screen.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class BindQQAccountFocusListener implements View.OnFocusChangeListener {
    final BindQQActivity activity;

    BindQQAccountFocusListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    /**
     * The clear button is visible only while the account field is focused and non-empty.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Checked on focus gain because text typed earlier may already be present; an empty
            // field hides the button, any text shows it.
            if (this.activity.accountEditText.getText().length() == 0) {
                this.activity.accountClearButton.setVisibility(View.INVISIBLE);
            } else {
                this.activity.accountClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.accountClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
