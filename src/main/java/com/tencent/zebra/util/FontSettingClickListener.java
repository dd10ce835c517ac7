/*
 * Click handler that closes the given dialog and then starts SettingFontActivity from the stored
 * context, passing the stored font id as the "fontId" extra.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class FontSettingClickListener implements OnClickListener
{

    final int fontId;

    final CustomDialog dialog;

    final Context context;

    FontSettingClickListener(final CustomDialog dialog, final Context context, final int fontId)
    {
        this.dialog = dialog;
        this.context = context;
        this.fontId = fontId;
    }

    @Override
    public void onClick(final View v)
    {
        dialog.dismiss();
        final Intent intent = new Intent();
        intent.setClass(context, SettingFontActivity.class);
        intent.putExtra("fontId", fontId);
        context.startActivity(intent);
    }
}
