/*
 * Keeps the editor's remaining-characters counter in step with the text box, recomputing it after
 * every edit.
 */
package com.tencent.zebra.ui.share;

import android.text.Editable;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {
	final ShareEditActivity activity;

	ContentWatcher(ShareEditActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
		// The static limit is read on each call, so the count follows a limit changed in onResume;
		// e.g. 150 characters under a limit of 140 shows -10.
		String remainingValue = Integer.toString(ShareEditActivity.maxLength - activity.contentEdit.getText().length());
		activity.remainingView.setText(remainingValue);
	}
}
