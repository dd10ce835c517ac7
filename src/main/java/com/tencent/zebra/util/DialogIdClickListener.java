/*
 * Dismisses the dialog when the view with the close id is clicked. Clicks on views with any other
 * id are ignored.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialogIdClickListener
  implements View.OnClickListener
{
  final CustomDialog dialog;

  DialogIdClickListener(CustomDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.close:
      this.dialog.dismiss();
    }
  }
}
