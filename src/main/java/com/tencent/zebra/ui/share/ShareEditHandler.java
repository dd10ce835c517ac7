/*
 * UI-thread message handler for the edit screen with three codes: 20481 is the send timeout, while
 * 20482 and 20483 replace the screen with the QQ or Sina binding screen after a login expires.
 * Other codes do nothing, and any exception is printed rather than thrown.
 */
package com.tencent.zebra.ui.share;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.ui.settings.BindQQActivity;
import com.tencent.zebra.ui.settings.BindSinaActivity;

class ShareEditHandler extends Handler {
	final ShareEditActivity activity;

	ShareEditHandler(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			// Queued by scheduleTimeout; getting here means no result runnable cancelled it. It
			// reports ret 2, closes progress and shows the send-failed toast, but leaves the
			// screen open for another try.
			if (msg.what == 20481) {
				if ((activity.platform == ShareEditActivity.platformQzone) || (activity.platform == ShareEditActivity.platformTencentWeibo) || 
						activity.platform != ShareEditActivity.platformSina) {
				}
				
				ReportInfo info = ReportInfo.createWithCurrentWatermarkInfo(10, 40);
				info.setRet(2);
				DataReport.getInstance().report(info);
				
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				String toast = activity.getResources().getString(R.string.toast_send_fail);
				Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
			} else if (msg.what == 20482) {
				// 腾讯微博
				activity.finish();

				// Sent by ShareResultRunnable when an upload fails without a message and
				// isUploadSuccess is false; the screen finishes first, then binding opens with
				// isLogout set to 1.
				Intent intent = new Intent();
				intent.setClass(activity, BindQQActivity.class);
				intent.putExtra("platform", 0);
				intent.putExtra("isLogout", 1);
				activity.startActivity(intent);
				// The custom transition is applied only from API level 5 (ECLAIR) up.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
					activity.overridePendingTransition(R.anim.right_in_without_alpha, R.anim.fade_out);
				}
			} else if (msg.what == 20483) {
				// 新浪
				activity.finish();

				// Sent by LoginFailRunnable when the Sina token is invalid; the same flow, without
				// a platform extra.
				Intent intent = new Intent();
				intent.setClass(activity, BindSinaActivity.class);
				intent.putExtra("isLogout", 1);
				activity.startActivity(intent);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
					activity.overridePendingTransition(R.anim.right_in_without_alpha, R.anim.fade_out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
