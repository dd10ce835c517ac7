/*
 * Second step of authorization: handles the reply to the uid request made after a successful
 * login. It saves the uid and asks for that user's profile, with WeiboUserListener as the next
 * step. Network or API errors here only show a toast, so listeners get no result for them.
 */
package com.tencent.zebra.logic.share2;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.zebra.data.prefs.ZebraUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUidListener implements RequestListener {
	final WeiboAuthHandler parent;

	WeiboUidListener(WeiboAuthHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onIOException(IOException e) {
		Toast.makeText(parent.owner.context,
				"getUid IOException : " + e.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onError(WeiboException e) {
		Toast.makeText(parent.owner.context,
				"getUid error : " + e.getMessage(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String uid = json.getString("uid");
			// The profile request takes the uid as a number, so it is parsed from the JSON string.
			Long weiboUid = Long.parseLong(uid);

			// 持久化存储uid
			if (!TextUtils.isEmpty(uid)) {
				ZebraUtil.saveWeiboUid(uid);
			}

			// 根据uid获取用户信息
			UsersAPI usersApi = new UsersAPI(parent.owner.accessToken);
			usersApi.show(weiboUid, new WeiboUserListener(this));

		} catch (JSONException e) {
			// A malformed response or a missing uid key ends the flow with only a stack trace.
			e.printStackTrace();
		}
	}
}
