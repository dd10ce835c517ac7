/*
 * Runs on the UI thread when the Sina Weibo share reports failure: it sends a report with ret 5,
 * stops the timeout, hides progress and then explains the failure.
 */
package com.tencent.zebra.ui.share;

import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.logic.share2.WeiboShare;

class LoginFailRunnable implements Runnable {
	final ShareStateListener owner;

	LoginFailRunnable(ShareStateListener owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			ReportInfo info = ReportInfo.createWithCurrentWatermarkInfo(10, 40);
			info.setRet(5);
			DataReport.getInstance().report(info);
			// Cancelled first so the queued 20481 timeout cannot show a second failure toast
			// later.
			owner.activity.cancelTimeout();

			if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
				owner.activity.progressDialog.dismiss();
			}
			// An invalid token shows the login-expired toast and sends 20483, so the handler
			// finishes this screen and opens Sina binding; any other failure only shows the
			// send-failed toast.
			if (WeiboShare.getInstance().isTokenInvalid()) {
				String toast = owner.activity.getResources().getString(R.string.toast_login_overdue);
				Toast.makeText(owner.activity, toast, Toast.LENGTH_LONG).show();
				owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(20483));
			} else {
				String toast = owner.activity.getResources().getString(R.string.toast_send_fail);
				Toast.makeText(owner.activity, toast, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
