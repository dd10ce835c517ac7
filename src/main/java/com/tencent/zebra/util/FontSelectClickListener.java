/*
 * Handles a tap on a font entry: closes the dialog, then asks the settings activity to start its
 * font task for the chosen index.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

final class FontSelectClickListener
  implements View.OnClickListener
{
  final CustomDialog dialog;
  final SettingFontActivity activity;
  final int fontIndex;

  FontSelectClickListener(CustomDialog dialog, SettingFontActivity activity, int fontIndex)
  {
    this.dialog = dialog;
    this.activity = activity;
    this.fontIndex = fontIndex;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
    // The fixed arguments 110 and 0 are passed through to startFontTask exactly as written.
    this.activity.startFontTask(this.fontIndex, 110, 0);
  }
}
