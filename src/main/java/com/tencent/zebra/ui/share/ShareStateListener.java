/*
 * Sina Weibo share listener for the edit screen; success and failure reach the UI thread through
 * SendSuccessRunnable and LoginFailRunnable.
 */
package com.tencent.zebra.ui.share;

import android.app.ProgressDialog;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.share2.AuthListener;

class ShareStateListener implements AuthListener {
	final ShareEditActivity activity;

	ShareStateListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void onShareSuccess() {
		activity.runOnUiThread(new SendSuccessRunnable(this));
	}

	public void onShareFailure() {
		activity.runOnUiThread(new LoginFailRunnable(this));
	}

	/**
	 * The authorization events do nothing, so the 20 s timeout still fires unless something else
	 * cancels it.
	 */
	public void onAuthFailure() {
	}

	public void onAuthSuccess() {
	}

	/**
	 * Shows a cancellable sending dialog and arms a 20 s timeout. It touches views directly rather
	 * than through runOnUiThread, so it relies on being called on the UI thread.
	 */
	@Override
	public void onSharing() {
		try {
			activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.wait_dlg_sending),
					true, true);
			activity.scheduleTimeout(20000L, activity.progressDialog);
			activity.progressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
