/*
 * Worker-thread check behind a platform click: it waits for the anniversary manager's ready
 * condition, then either finishes the activity on the UI thread if the image file is gone, or
 * posts message 2 so the handler shares.
 */
package com.tencent.zebra.ui.share;

import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.share.ShareManager;

import java.io.File;

class FileCheckRunnable implements Runnable {
	final SaveShareActivity activity;

	FileCheckRunnable(SaveShareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		AnniversaryManager.getInstance().getReadyCondition().block();
		File file = new File(activity.imagePath);
		if (!file.exists()) {
			ShareManager.getInstance().cleanupTempFiles();
			// finish records the id in a set that the UI thread uses too.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.finish();
				}
			});
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
