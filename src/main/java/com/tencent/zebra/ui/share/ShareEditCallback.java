/*
 * Tencent Weibo upload callback for the edit screen; each start, success or failure event is
 * forwarded through runOnUiThread, so the runnables can touch views whichever thread reports it.
 */
package com.tencent.zebra.ui.share;

import com.tencent.zebra.logic.share2.ShareCallback;

class ShareEditCallback implements ShareCallback {
	final ShareEditActivity activity;

	ShareEditCallback(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void onSuccess() {
		activity.runOnUiThread(new ShareSuccessRunnable(this));
	}

	public void onFailure(String err) {
		activity.runOnUiThread(new ShareResultRunnable(this, err));
	}

	public void onStart() {
		activity.runOnUiThread(new ShowProgressRunnable(this));
	}
}
