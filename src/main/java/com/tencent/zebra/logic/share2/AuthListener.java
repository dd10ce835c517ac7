package com.tencent.zebra.logic.share2;

/**
 * Hears WeiboShare's events: authorization done or failed, and a post sent, failed or under way.
 */
public interface AuthListener {
	public void onAuthSuccess();

	public void onAuthFailure();

	public void onShareSuccess();

	public void onShareFailure();

	public void onSharing();
}
