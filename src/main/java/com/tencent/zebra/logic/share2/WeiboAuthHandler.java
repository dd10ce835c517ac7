/*
 * Receives the result of the login dialog started by WeiboShare.authorize and writes it back into
 * that WeiboShare. Errors set status 8194 and notify listeners, while a cancel only shows a toast.
 * On completion it builds the access token and, if the token is valid, saves it and starts a uid
 * lookup. The WeiboUidListener and WeiboUserListener chain that follows is what finally reports
 * auth success.
 */
package com.tencent.zebra.logic.share2;

import android.os.Bundle;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.AccessTokenKeeper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

class WeiboAuthHandler implements WeiboAuthListener {
	final WeiboShare owner;

	WeiboAuthHandler(WeiboShare owner) {
		this.owner = owner;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(owner.context, "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
		// The status is set before notifyListeners because that method dispatches on the current
		// shareStatus.
		owner.shareStatus = 8194;
		owner.notifyListeners();
	}

	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(owner.context, "Auth error : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
		owner.shareStatus = 8194;
		owner.notifyListeners();
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		owner.accessToken = new Oauth2AccessToken(token, expiresIn);
		// An invalid token ends the flow here without notifying listeners.
		if (owner.accessToken.isSessionValid()) {
			String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(new Date(owner.accessToken
							.getExpiresTime()));

			// 检查依赖包
			try {
				Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
			}
			AccessTokenKeeper.keepAccessToken(owner.context,
					owner.accessToken);
			Toast.makeText(owner.context, R.string.auth_success,
					Toast.LENGTH_SHORT).show();

			// 获取用户UID
			AccountAPI accountApi = new AccountAPI(
					owner.accessToken);
			// Auth success is not signalled here; WeiboUserListener sends it after both the uid
			// and the profile lookups succeed.
			accountApi.getUid(new WeiboUidListener(this));
		}
	}

	@Override
	public void onCancel() {
		// Leaves shareStatus unchanged and notifies no listener.
		Toast.makeText(owner.context, "Auth cancel", Toast.LENGTH_LONG).show();
	}
	
}
