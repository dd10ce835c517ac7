/*
 * Callback contract for an upload: start, success, or failure with a message.
 */
package com.tencent.zebra.logic.share2;

public interface ShareCallback {
	public void onStart();

	public void onSuccess();

	public void onFailure(String msg);

}
