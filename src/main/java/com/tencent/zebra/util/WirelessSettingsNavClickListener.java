/*
 * Does the same as OpenWirelessSettingsClickListener: it dismisses the dialog, then opens the
 * system wireless settings screen from the given SettingFontActivity.
 */
package com.tencent.zebra.util;

import android.content.Intent;
import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class WirelessSettingsNavClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final SettingFontActivity activity;

    WirelessSettingsNavClickListener(CustomDialog dialog, SettingFontActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
