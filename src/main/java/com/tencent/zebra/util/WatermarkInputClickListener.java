/*
 * Confirms a watermark text dialog. In format mode it may store the typed format. Otherwise it
 * passes the edit to DialogUtils.updateCustomizeText. In both cases it may refresh
 * AnniversaryManager, and it always dismisses the dialog.
 */
package com.tencent.zebra.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkManager;

final class WatermarkInputClickListener
  implements View.OnClickListener
{
  final int type;
  final String key;
  final EditText input;
  final String prefix;
  final String currentText;
  final boolean keep;
  final CustomDialog dialog;

  WatermarkInputClickListener(int type, String key, EditText input, String prefix, String currentText, boolean keep, CustomDialog dialog)
  {
    this.type = type;
    this.key = key;
    this.input = input;
    this.prefix = prefix;
    this.currentText = currentText;
    this.keep = keep;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    if (this.type == DialogUtils.TYPE_FORMAT) {
      // A format is kept only for date or time keys: any key containing time, date or week in any
      // case, or exactly one of month.day, month/day, year, month or day.
      if ((this.key.toLowerCase().contains("time")) || (this.key.toLowerCase().contains("date")) || (this.key.toLowerCase().contains("week")) || (this.key.equals("month.day")) || (this.key.equals("month/day")) || (this.key.equals("year")) || (this.key.equals("month")) || (this.key.equals("day"))) {
        String currentFormat = this.input.getText().toString();
        // An empty input never overwrites a saved format. The key it is stored under is prefix
        // followed by key.
        if (!TextUtils.isEmpty(currentFormat)) {
          WatermarkManager.getInstance().saveFormat(this.prefix + this.key, currentFormat);
        }
      }

      // In format mode the refresh runs even when nothing was saved.
      AnniversaryManager.getInstance().refresh();
    }
    else if (DialogUtils.updateCustomizeText(this.currentText, this.input.getText().toString(), this.key, this.keep)) {
      AnniversaryManager.getInstance().refresh();
    }
    this.dialog.dismiss();
  }
}
