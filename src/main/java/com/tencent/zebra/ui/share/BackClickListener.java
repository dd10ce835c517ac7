/*
 * Back button handler for the share editor: a click finishes the edit activity without submitting.
 */
package com.tencent.zebra.ui.share;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ShareEditActivity activity;

	BackClickListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
