/*
 * Starts an image upload on a background thread and relays its progress to registered
 * ShareCallback listeners. upload builds an UploadTask, which calls back into notifyEvent and
 * dispatchEvent and writes uploadSuccess for isUploadSuccess to read. The listener list is static
 * and copy-on-write, so it is shared across instances and can be iterated by the upload thread
 * while other threads change it. padId formats the account uin for the request cookie.
 */
package com.tencent.zebra.logic.share2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentWeiboShare {
	private static TencentWeiboShare instance;
	/**
	 * Set by UploadTask only once a response body arrives, so it keeps the previous upload's value
	 * if a later upload fails before that point.
	 */
	boolean uploadSuccess = false;

	public boolean isUploadSuccess() {
		return uploadSuccess;
	}

	// fields -------------------------------------------------------------
	// Iterated by the upload thread while the UI thread adds and removes listeners.
	private static CopyOnWriteArrayList<ShareCallback> listeners;

	private TencentWeiboShare() {
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<ShareCallback>();
		}

	}

	public static TencentWeiboShare getInstance() {
		if (instance == null) {
			instance = new TencentWeiboShare();
		}

		return instance;

	}

	public void addListener(ShareCallback listener) {
		if (listener == null) {
			return;
		}

		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ShareCallback listener) {
		if (listeners != null && listeners.size() != 0
				&& listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public String getAccountId() {
		String id = com.tencent.zebra.logic.accountmgr.AccountManager.getInstance()
				.getAccount().getAccountId();
		return id == null ? "" : id;
	}

	public void upload(String text, String imagePath) {
		// Each call starts its own thread; overlapping uploads run independently but share
		// uploadSuccess and the listeners.
		Thread thread = new Thread(new UploadTask(this, text, imagePath));
		thread.start();
	}

	void notifyEvent(int event) {
		dispatchEvent(event, null);
	}

	// 12291: start, 12289: success, 12290: failure
	void dispatchEvent(int event, String msg) {
		if (listeners == null || listeners.size() == 0)
			return;
		// The copy-on-write iterator walks a snapshot, so a listener removed during dispatch still
		// gets this event.
		Iterator<ShareCallback> iter = listeners.iterator();
		ShareCallback listener;
		while (iter.hasNext()) {
			listener = iter.next();
			switch (event) {
			case 12291:
				listener.onStart();
				break;
			case 12289:
				listener.onSuccess();
				break;
			case 12290:
				listener.onFailure(msg);
				break;
			default:
				break;
			}
		}
	}

	/** Pads the id with zeros to ten digits and prefixes it with "o". */
	String padId(String id) {
		// Example: "12345" has length 5, so five zeros are added, giving "o0000012345"; an id of
		// ten or more characters just gets the "o" prefix, and a null id throws.
		int len = id.length();
		String pref = "o";
		for (int i = 0; i < 10 - len; ++i) {
			pref += "0";
		}
		return (pref + id);
	}
}
