package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialogCancelListener2
  implements View.OnClickListener
{
  final CustomDialog dialog;

  DialogCancelListener2(CustomDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
