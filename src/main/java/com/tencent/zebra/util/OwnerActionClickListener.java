/*
 * On click, has the AccountCardController save accounts with the given context, and only then
 * dismisses the dialog.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class OwnerActionClickListener
  implements View.OnClickListener
{
  final AccountCardController owner;
  final Context context;
  final CustomDialog dialog;

  OwnerActionClickListener(AccountCardController owner, Context context, CustomDialog dialog)
  {
    this.owner = owner;
    this.context = context;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.owner.saveAccounts(this.context);
    this.dialog.dismiss();
  }
}
