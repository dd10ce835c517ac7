/*
 * Turns the SDK's reply to a status upload into a WeiboShare status and a listener notification.
 * Both failure paths set code 8196. The IO path clears tokenInvalid, while onError sets it only
 * when the error message names an invalid access token; success sets 8195. Each failure path also
 * builds a diagnostic string from the saved Weibo uid and screen name inside its own try block, so
 * a problem there cannot stop the notification.
 */
package com.tencent.zebra.logic.share2;

import android.text.TextUtils;

import com.tencent.zebra.data.prefs.ZebraUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class WeiboShareRequestListener implements RequestListener {
	final WeiboShare owner;

	WeiboShareRequestListener(WeiboShare owner) {
		this.owner = owner;
	}

	@Override
	public void onIOException(IOException e) {
		// Reset, so a flag left by an earlier token error does not survive a network failure.
		owner.tokenInvalid = false;
		owner.shareStatus = 8196;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("[shareSinaWeibo] onIOException");

			String suid = ZebraUtil.getWeiboUid();
			String screenName = ZebraUtil.getWeiboScreenName();
			if (!TextUtils.isEmpty(suid)) {
				sb.append(" ;suid=").append(suid);
			}
			if (!TextUtils.isEmpty((screenName))) {
				sb.append(" ;screenName=").append(screenName);
			}
			
			if (null != e) {
				sb.append(" ex=").append(e.getMessage()).append(", ").append(
						e.getLocalizedMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		owner.notifyListeners();
	}

	@Override
	public void onError(WeiboException e) {
		
		owner.tokenInvalid = false;
		// Plain substring match on the error message.
		if (e.getMessage().contains("invalid_access_token")) {
			// token 无效
			owner.tokenInvalid = true;
		}
		owner.shareStatus = 8196;

		try {
			StringBuffer sb = new StringBuffer();
			sb.append("[shareSinaWeibo] onError " + e);

			String suid = ZebraUtil.getWeiboUid();
			String screenName = ZebraUtil.getWeiboScreenName();
			if (!TextUtils.isEmpty(suid)) {
				sb.append(" ;suid=").append(suid);
			}
			if (!TextUtils.isEmpty((screenName))) {
				sb.append(" ;screenName=").append(screenName);
			}
			if (null != e) {
				sb.append(" ex=").append(e.getMessage()).append(", ").append(
						e.getLocalizedMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		owner.notifyListeners();
	}

	@Override
	public void onComplete(String response) {
		// 更新分享状态
		owner.shareStatus = 8195;
		// The response body is ignored: any completed request counts as success, and tokenInvalid
		// is not touched.
		owner.notifyListeners();
	}
}
