/*
 * Dismisses the dialog, then opens the system display settings screen from the given
 * SettingFontActivity; because the call goes through an activity, the intent needs no new-task
 * flag.
 */
package com.tencent.zebra.util;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class OpenDisplaySettingsClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final SettingFontActivity activity;

    OpenDisplaySettingsClickListener(CustomDialog dialog, SettingFontActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }
}
