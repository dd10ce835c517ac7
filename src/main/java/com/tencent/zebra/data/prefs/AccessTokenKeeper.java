/*
 * Saves, loads and wipes the token in a private SharedPreferences file. Reading with nothing saved
 * gives a token with empty text and expiry 0, never null.
 */
package com.tencent.zebra.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo access token (token and expiry time) in its own preferences file.
 */
public class AccessTokenKeeper
{
    private static final String PREFS = "weibo_access_token";

    public static void keepAccessToken(Context context, Oauth2AccessToken token)
    {
        // Token and expiry go in one commit, so the file never holds a new token with an old
        // expiry.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("token", token.getToken())
                .putLong("expiresTime", token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(prefs.getString("token", ""));
        token.setExpiresTime(prefs.getLong("expiresTime", 0));
        return token;
    }

    public static void clear(Context context)
    {
        // Drops both keys, so the next read returns the empty token.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
