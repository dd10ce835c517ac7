/*
 * Handles a tap on a share chooser list: the tapped row picks one ShareManager share target, and
 * the chooser dialog is then dismissed.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.share.ShareManager;

final class ChooserItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CustomDialog dialog;

  ChooserItemClickListener(CustomDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // DialogUtils.beClosed is set before the share call runs, and it is set even when the position
    // has no target.
    DialogUtils.beClosed = true;
    // Rows 0 to 5 map in order to Qzone, WeChat timeline, WeChat, QQ, Tencent Weibo and Sina
    // Weibo. Any other position shares nothing, but the dialog is still dismissed.
    switch (position) {
    case 0:
      ShareManager.getInstance().shareToQzoneApp();
      break;
    case 1:
      ShareManager.getInstance().shareToWechatTimeline();
      break;
    case 2:
      ShareManager.getInstance().shareToWechat();
      break;
    case 3:
      ShareManager.getInstance().shareToQQ();
      break;
    case 4:
      ShareManager.getInstance().shareToTencentWeibo();
      break;
    case 5:
      ShareManager.getInstance().shareToSinaWeibo();
      break;
    }
    this.dialog.dismiss();
  }
}
