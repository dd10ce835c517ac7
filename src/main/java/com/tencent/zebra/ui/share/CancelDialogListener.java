/*
 * Negative-button handler for the too-long-text dialog; it only dismisses the dialog, leaving the
 * edit screen and its text as they are.
 */
package com.tencent.zebra.ui.share;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final ShareClickListener owner;

	CancelDialogListener(ShareClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
