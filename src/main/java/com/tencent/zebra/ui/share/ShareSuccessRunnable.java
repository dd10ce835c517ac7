/*
 * UI-thread success path for a Tencent Weibo upload: two reports, timeout cancelled, progress
 * hidden, success toast, edit screen finished.
 */
package com.tencent.zebra.ui.share;

import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;

class ShareSuccessRunnable implements Runnable {
	final ShareEditCallback owner;

	ShareSuccessRunnable(ShareEditCallback owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(8, 27));
			
			ReportInfo info = ReportInfo.createWithCurrentWatermarkInfo(10, 40);
			info.setRet(0);
			DataReport.getInstance().report(info);
			
			// Cancelled before the dialog closes so the queued 20481 cannot show a failure toast
			// after this success.
			owner.activity.cancelTimeout();

			if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
				owner.activity.progressDialog.dismiss();
			}

			String toast = owner.activity.getResources().getString(R.string.toast_send_succeed);
			Toast.makeText(owner.activity, toast, Toast.LENGTH_LONG).show();

			owner.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
