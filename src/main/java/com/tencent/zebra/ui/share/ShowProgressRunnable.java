/*
 * UI-thread start of a Tencent Weibo upload: it puts up a new cancellable sending dialog and arms
 * a 10 s timeout.
 */
package com.tencent.zebra.ui.share;

import android.app.ProgressDialog;

import com.JIZHIMEIYAN.camera.R;

class ShowProgressRunnable implements Runnable {
	final ShareEditCallback owner;

	ShowProgressRunnable(ShareEditCallback owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			// Any dialog still showing is dismissed first, so only one stays on screen.
			if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
				owner.activity.progressDialog.dismiss();
			}
			owner.activity.progressDialog = ProgressDialog.show(owner.activity, "", owner.activity.getResources().getString(
					R.string.wait_dlg_sending), true, true);

			// ShareSuccessRunnable or ShareResultRunnable cancel this before it fires; otherwise
			// the handler reports a failure.
			owner.activity.scheduleTimeout(10000L, owner.activity.progressDialog);

			owner.activity.progressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
