package com.tencent.zebra.ui.settings;

import android.widget.Toast;

class AuthErrorToastRunnable implements Runnable {
    final BindAccountActivity activity;

    AuthErrorToastRunnable(BindAccountActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // Duration 1 is Toast.LENGTH_LONG, and the text is a fixed literal.
        Toast.makeText(this.activity.getBaseContext(), "Auth error", 1).show();
    }
}
