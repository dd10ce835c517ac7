package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

/**
 * STAND-IN for the Weibo SDK's users API: the profile of the token's account, as
 * {"id":..., "screen_name":"..."}.
 */
public class UsersAPI
{
    private final Oauth2AccessToken token;

    public UsersAPI(Oauth2AccessToken token)
    {
        this.token = token;
    }

    /**
     * Answers at once on the caller's thread, unlike the SDK, which queries the server
     * asynchronously.
     */
    public void show(long uid, RequestListener listener)
    {
        String[] account = Weibo.lookupToken(token.getToken());
        if (account == null)
        {
            listener.onError(new WeiboException("invalid_access_token"));
        }
        else if (!account[0].equals(String.valueOf(uid)))
        {
            listener.onError(new WeiboException("user does not exist: " + uid));
        }
        else
        {
            listener.onComplete("{\"id\":" + uid + ",\"screen_name\":" + JSONObject.quote(account[1]) + "}");
        }
    }
}
