/*
 * Final step of authorization: handles the user-profile reply, stores the screen name, marks the
 * account as bound, and sets status 8193 so WeiboShare listeners receive onAuthSuccess. It reaches
 * WeiboShare through two parent links, first WeiboUidListener and then WeiboAuthHandler. Errors
 * and malformed JSON only toast or print, without notifying listeners.
 */
package com.tencent.zebra.logic.share2;

import android.widget.Toast;

import com.tencent.zebra.data.prefs.ZebraUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserListener implements RequestListener {
	final WeiboUidListener parent;

	WeiboUserListener(WeiboUidListener parent) {
		this.parent = parent;
	}

	@Override
	public void onIOException(IOException e) {
		Toast.makeText(parent.parent.owner.context,
				"UsersAPI.show IOException : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(WeiboException e) {
		Toast.makeText(parent.parent.owner.context,
				"UsersAPI.show Error : " + e.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject user = new JSONObject(response);
			// A missing screen_name throws JSONException, which skips the save, the bound flag and
			// the success notification.
			String nick = user.getString("screen_name");
			ZebraUtil.saveWeiboScreenName(nick);
			// 更改绑定结果
			ZebraUtil.saveWeiboBound(true);
			// 授权成功
			parent.parent.owner.shareStatus = 8193;
			parent.parent.owner.notifyListeners();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
