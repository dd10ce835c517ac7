/*
 * Positive-button handler for the too-long-text dialog: it submits the share anyway, reaching the
 * edit activity through the owning click listener.
 */
package com.tencent.zebra.ui.share;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final ShareClickListener owner;

	ConfirmDialogListener(ShareClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.submitShare();
	}
}
