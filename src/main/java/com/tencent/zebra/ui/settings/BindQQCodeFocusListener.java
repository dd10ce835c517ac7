/*
 * Mirrors the account focus logic for the password field: its clear button appears only while the
 * field is focused and holds text.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class BindQQCodeFocusListener implements View.OnFocusChangeListener {
    final BindQQActivity activity;

    BindQQCodeFocusListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.passwdEditText.getText().length() == 0) {
                this.activity.passwdClearButton.setVisibility(View.INVISIBLE);
            } else {
                this.activity.passwdClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Losing focus always hides the button, whatever the field contains.
            this.activity.passwdClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
