/*
 * UI-thread handler for the quick share sheet. Message 2 hides progress, clears checkPending so a
 * new click can start a check, launches the share and sets pendingExit; other codes are ignored.
 */
package com.tencent.zebra.ui.share;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.logic.share.ShareManager;

class SaveShareHandler extends Handler {
	final SaveShareActivity activity;

	SaveShareHandler(SaveShareActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			ShareManager.getInstance().hideProgress();
			activity.checkPending = false;
			activity.shareToPlatform();
			activity.pendingExit = true;
		}
	}
}
