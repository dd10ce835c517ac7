/*
 * Manages Weibo authorization and posting through the Weibo SDK, and broadcasts progress to
 * AuthListener instances through a single status code. init must run first to set the context, the
 * Weibo instance and the saved token. authorize opens the login dialog, answered by
 * WeiboAuthHandler, and share uploads through StatusesAPI, answered by WeiboShareRequestListener.
 * Those helpers write shareStatus and tokenInvalid directly and then call notifyListeners, which
 * turns the current code into one callback. release clears the listeners and drops the instance.
 */
package com.tencent.zebra.logic.share2;

import android.content.Context;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.prefs.AccessTokenKeeper;
import com.tencent.zebra.data.prefs.ZebraUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.StatusesAPI;

import java.util.ArrayList;
import java.util.Iterator;

public class WeiboShare {
	/**
	 * After release nulls this, addListener and notifyListeners do nothing until a new instance is
	 * constructed.
	 */
	private static ArrayList<AuthListener> listeners;
	private static WeiboShare instance;

	/** 授权对象。 */
	private Weibo weibo;

	/** TOKEN对象。 */
	Oauth2AccessToken accessToken;

	/** 分享状态码。 */
	int shareStatus;

	/**
	 * True only after a share error whose message contains invalid_access_token; either failure
	 * callback resets it first, and success leaves it as it is.
	 */
	boolean tokenInvalid = false;

	public boolean isTokenInvalid() {
		return tokenInvalid;
	}

	/** 上下文 */
	Context context;

	private WeiboShare() {
		if (listeners == null) {
			listeners = new ArrayList<AuthListener>();
		}
	}

	public void addListener(AuthListener listener) {
		if (listener == null) {
			return;
		}

		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(AuthListener listener) {
		if (listeners != null && listeners.size() != 0
				&& listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	final void notifyListeners() {
		if (listeners != null) {
			Iterator<AuthListener> iter = listeners.iterator();
			AuthListener listener;
			while (iter.hasNext()) {
				listener = iter.next();
				// Each listener gets the one callback for the current code; any code not listed
				// notifies nobody.
				switch (shareStatus) {
				case 8193:
					listener.onAuthSuccess();
					break;
				case 8194:
					listener.onAuthFailure();
					break;
				case 8195:
					listener.onShareSuccess();
					break;
				case 8196:
					listener.onShareFailure();
					break;
				case 8197:
					listener.onSharing();
					break;
				default:
					break;
				}
			}
		}
	}

	/** 获取单例。 */
	public static WeiboShare getInstance() {
		// After release sets instance to null, the next call builds a new WeiboShare with a new,
		// empty listener list, which needs init again.
		if (instance == null) {
			synchronized (WeiboShare.class) {
				if (instance == null) {
					synchronized (WeiboShare.class) {
						instance = new WeiboShare();
					}
				}
			}
		}
		return instance;
	}

	// / auth listener
	private final WeiboAuthListener authListener = new WeiboAuthHandler(this);

	// ctor ---------------------------------------------------------------

	/** 初始化授权。 */
	public void init(Context context) {
		// Must run before authorize, share or getBoundAccountName, which use weibo, the token or the
		// context.
		this.context = context;
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://camera.example");
		// Reads the saved token through the context set just above, so these lines must stay in
		// this order.
		loadAccessToken();
	}

	public void release() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		this.context = null;
		weibo = null;
		instance = null;
	}

	/** 授权认证。
	 * @param context
	 *            用于显示对话框的Activity实例或上下文。 */
	public void authorize(Context context) {
		WeiboParameters params = new WeiboParameters();
		params.add("forcelogin", "true");

		// authListener is passed as the dialog listener, so the outcome arrives in
		// WeiboAuthHandler.
		weibo.startDialog(context, params, authListener);
	}

	/** 加载数据并设置ACCESS TOKEN。 */
	public void loadAccessToken() {
		accessToken = AccessTokenKeeper.readAccessToken(context);
	}
	// end ctor -----------------------------------------------------------

	public String getBoundAccountName() {
		// Looks up the not-bound label through context, so init must have run first.
		return ZebraUtil.getBoundAccountName(context.getResources().getString(
				R.string.bind_account_notbound));
	}

	/** 分享。
	 * @param text
	 *            文本。
	 * @param imagePath
	 *            图片路径。 */
	public void share(String text, String imagePath) {
		// An empty caption becomes a single space; null is left as is because "".equals(null) is
		// false.
		if ("".equals(text)) {
			text = " ";
		}
		// The sharing state is announced before the asynchronous upload starts; the final status
		// comes from WeiboShareRequestListener.
		shareStatus = 8197;
		notifyListeners();
		new StatusesAPI(accessToken).upload(text, imagePath, null, null,
				new WeiboShareRequestListener(this));
	}
}
