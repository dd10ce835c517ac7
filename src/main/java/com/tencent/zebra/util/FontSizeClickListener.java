/*
 * Handles a tap on a font size: closes the dialog, selects the size in the activity, then posts a
 * font message carrying that size.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class FontSizeClickListener
  implements View.OnClickListener
{
  final CustomDialog dialog;
  final SettingFontActivity activity;
  final int size;

  FontSizeClickListener(CustomDialog dialog, SettingFontActivity activity, int size)
  {
    this.dialog = dialog;
    this.activity = activity;
    this.size = size;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
    this.activity.selectFont(this.size);
    // The size is posted with the fixed codes 119 and 500 after selectFont has already been
    // called.
    this.activity.postFontMessage(this.size, 119, 500);
  }
}
