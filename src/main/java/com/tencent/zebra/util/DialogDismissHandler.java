/*
 * When the share dialog closes, unregisters the ShareManager login listener and then calls
 * ShareManager's onDestroy.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

import com.tencent.zebra.logic.share.ShareManager;

final class DialogDismissHandler
  implements DialogInterface.OnDismissListener
{
  public void onDismiss(DialogInterface dialog)
  {
    ShareManager.getInstance().unregisterLoginListener();
    ShareManager.getInstance().onDestroy();
  }
}
