/*
 * Shows a long "Auth error" toast using the bind-account activity's base context, wrapped as a
 * Runnable for deferred execution.
 */
package com.tencent.zebra.ui.settings;

import android.widget.Toast;

class AuthErrorToastRunnable implements Runnable {
    final BindAccountActivity activity;

    AuthErrorToastRunnable(BindAccountActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(this.activity.getBaseContext(), "Auth error", Toast.LENGTH_LONG).show();
    }
}
