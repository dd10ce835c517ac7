/*
 * Dismisses the dialog and opens the system wireless settings screen through the given
 * SettingFontActivity, using the raw action string instead of a Settings constant.
 */
package com.tencent.zebra.util;

import android.content.Intent;
import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class OpenWirelessSettingsClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final SettingFontActivity activity;

    OpenWirelessSettingsClickListener(CustomDialog dialog, SettingFontActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
