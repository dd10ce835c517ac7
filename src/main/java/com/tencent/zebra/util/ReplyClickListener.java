/*
 * On click, sends a message with what code 2 and no payload to the handler, then dismisses the
 * dialog.
 */
package com.tencent.zebra.util;

import android.os.Handler;
import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class ReplyClickListener
  implements View.OnClickListener
{
  final Handler handler;
  final CustomDialog dialog;

  ReplyClickListener(Handler handler, CustomDialog dialog)
  {
    this.handler = handler;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.handler.obtainMessage(2).sendToTarget();
    this.dialog.dismiss();
  }
}
