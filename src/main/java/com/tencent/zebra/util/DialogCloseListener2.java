package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialogCloseListener2
  implements View.OnClickListener
{
  final CustomDialog dialog;

  DialogCloseListener2(CustomDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
