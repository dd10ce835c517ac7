/*
 * Closes the dialog, then calls selectFont on the SettingFontActivity with the font index captured
 * when this listener was built.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class SelectFontSizeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final SettingFontActivity activity;
    final int fontIndex;

    SelectFontSizeClickListener(CustomDialog dialog, SettingFontActivity activity, int fontIndex) {
        this.dialog = dialog;
        this.activity = activity;
        this.fontIndex = fontIndex;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.selectFont(this.fontIndex);
    }
}
