/*
 * Qzone listener for the edit screen; it holds the activity and defines no callbacks of its own
 * here.
 */
package com.tencent.zebra.ui.share;

import com.tencent.zebra.logic.share2.ShareListener;

class ShareStatusListener implements ShareListener{
	final ShareEditActivity activity;

	ShareStatusListener(ShareEditActivity activity) {
		this.activity = activity;
	}
}
