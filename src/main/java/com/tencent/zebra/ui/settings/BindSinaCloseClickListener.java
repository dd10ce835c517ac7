/*
 * Closes the Sina binding screen and, on ECLAIR or later, replaces the default exit with a fade-in
 * and right slide-out animation.
 */
package com.tencent.zebra.ui.settings;

import android.os.Build;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;

class BindSinaCloseClickListener implements View.OnClickListener {
    final BindSinaActivity activity;

    BindSinaCloseClickListener(BindSinaActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.right_out_without_alpha);
        }
    }
}
