/*
 * UI-thread handling of a failed Tencent Weibo upload: it sends a report with ret 5, cancels the
 * timeout, hides progress and then chooses the message.
 */
package com.tencent.zebra.ui.share;

import android.text.TextUtils;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.logic.share2.TencentWeiboShare;

class ShareResultRunnable implements Runnable {
	final ShareEditCallback owner;
	final String text;

	ShareResultRunnable(ShareEditCallback owner, String err) {
		this.owner = owner;
		this.text = err;
	}

	public void run() {
		try {
			ReportInfo info = ReportInfo.createWithCurrentWatermarkInfo(10, 40);
			info.setRet(5);
			DataReport.getInstance().report(info);
			
			owner.activity.cancelTimeout();

			if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
				owner.activity.progressDialog.dismiss();
			}
			// A non-empty error text is shown as it is. Without one, isUploadSuccess decides: true
			// shows the send-failed toast, while false shows the login-expired toast and sends
			// 20482 to open QQ binding.
			if (TextUtils.isEmpty(text)) {
				if (TencentWeiboShare.getInstance().isUploadSuccess()) {
					String toast = owner.activity.getResources().getString(R.string.toast_send_fail);
					Toast.makeText(owner.activity, toast, Toast.LENGTH_LONG).show();
				} else {
					String toast = owner.activity.getResources().getString(R.string.toast_login_overdue);
					Toast.makeText(owner.activity, toast, Toast.LENGTH_LONG).show();
					owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(20482));
				}
			} else {
				Toast.makeText(owner.activity, this.text, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
