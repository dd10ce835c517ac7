package com.tencent.zebra.ui.settings;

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
        // Hides the keyboard first, while the focused view still has a window token.
        InputMethodManager manager = (InputMethodManager) this.activity.getApplicationContext().getSystemService("input_method");
        if (!(manager == null || this.activity.getCurrentFocus() == null)) {
            // Flag 2 is HIDE_NOT_ALWAYS.
            manager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
        }
        // Result 0 is RESULT_CANCELED.
        this.activity.setResult(0);
        this.activity.finish();
        // overridePendingTransition exists from API level 5.
        if (Build.VERSION.SDK_INT >= 5) {
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.right_out_without_alpha);
        }
    }
}
