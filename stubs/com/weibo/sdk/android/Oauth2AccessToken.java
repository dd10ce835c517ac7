package com.weibo.sdk.android;

/**
 * STAND-IN for the Weibo SDK's access token: the token and the time it expires, in milliseconds.
 */
public class Oauth2AccessToken
{
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken()
    {
    }

    /** expiresIn is the lifetime in seconds, as the authorization answers it. */
    public Oauth2AccessToken(String token, String expiresIn)
    {
        this.token = token == null ? "" : token;
        try
        {
            this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
        catch (NumberFormatException e)
        {
            this.expiresTime = 0;
        }
    }

    public boolean isSessionValid()
    {
        return token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token == null ? "" : token;
    }

    public long getExpiresTime()
    {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime)
    {
        this.expiresTime = expiresTime;
    }
}
