/*
 * When the share dialog is shown, registers the ShareManager login listener.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

import com.tencent.zebra.logic.share.ShareManager;

final class DialogShowHandler
  implements DialogInterface.OnShowListener
{
  public void onShow(DialogInterface dialog)
  {
    ShareManager.getInstance().registerLoginListener();
  }
}
