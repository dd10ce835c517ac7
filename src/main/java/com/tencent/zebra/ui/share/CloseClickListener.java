/*
 * Close-icon handler for the quick share sheet; a click finishes it, which runs the sheet's own
 * finish logic.
 */
package com.tencent.zebra.ui.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final SaveShareActivity activity;

	CloseClickListener(SaveShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
