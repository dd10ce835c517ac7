package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * STAND-IN for the Weibo SDK's account API: the uid of the token's account, as {"uid":"..."}.
 */
public class AccountAPI
{
    private final Oauth2AccessToken token;

    public AccountAPI(Oauth2AccessToken token)
    {
        this.token = token;
    }

    /**
     * Answers at once on the caller's thread, unlike the SDK, which queries the server
     * asynchronously.
     */
    public void getUid(RequestListener listener)
    {
        String[] account = Weibo.lookupToken(token.getToken());
        if (account == null)
        {
            listener.onError(new WeiboException("invalid_access_token"));
            return;
        }
        listener.onComplete("{\"uid\":\"" + account[0] + "\"}");
    }
}
