/*
 * Closes the About screen and, on ECLAIR or later, overrides the exit transition with a fade-in
 * and right slide-out animation right after finishing.
 */
package com.tencent.zebra.ui.settings;

import android.os.Build;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;

class SettingAboutCloseClickListener implements View.OnClickListener {
    final SettingAboutActivity activity;

    SettingAboutCloseClickListener(SettingAboutActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.right_out_without_alpha);
        }
    }
}
