/*
 * Share button handler of the edit screen: text within the platform limit is submitted at once,
 * while longer text first asks for confirmation.
 */
package com.tencent.zebra.ui.share;

import android.app.AlertDialog;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;

class ShareClickListener implements View.OnClickListener {
	final ShareEditActivity activity;

	ShareClickListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Uses the same limit as the counter; e.g. 150 characters under 140 gives -10 and opens
		// the dialog, while exactly 140 gives 0 and submits.
		if (ShareEditActivity.maxLength - activity.contentEdit.getText().length() < 0) {
			// 内容过长提示
			new AlertDialog.Builder(activity).setTitle(R.string.share_edit_text_too_long_title)
					.setMessage(R.string.share_edit_text_too_long_message)
					.setPositiveButton(R.string.share_edit_button_submit, new ConfirmDialogListener(this))
					.setNegativeButton(R.string.share_edit_button_cancel, new CancelDialogListener(this)).setCancelable(true).create()
					.show();
		} else {
			activity.submitShare();
		}
	}
}
