/*
 * Closes the QQ binding screen: hides the keyboard, returns a cancelled result, finishes and plays
 * an exit animation.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.JIZHIMEIYAN.camera.R;

class BindQQCloseClickListener implements View.OnClickListener {
    final BindQQActivity activity;

    BindQQCloseClickListener(BindQQActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when either the service or the focused view is missing, because the window token
        // comes from the focused view.
        if (!(manager == null || this.activity.getCurrentFocus() == null)) {
            manager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Called right after finish() so this animation replaces the default exit transition.
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.right_out_without_alpha);
        }
    }
}
