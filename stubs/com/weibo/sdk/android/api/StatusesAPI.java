package com.weibo.sdk.android.api;

import com.tencent.zebra.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * STAND-IN for the Weibo SDK's statuses API: upload posts the text and the picture as multipart
 * form data on its own thread, through Util.serverUrl (the local server stand-in). A token that
 * the stand-in did not give is refused with invalid_access_token; an answer other than 200 is an
 * error with the answer as its message.
 */
public class StatusesAPI
{
    static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";

    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token)
    {
        this.token = token;
    }

    /**
     * The stub ignores lat and lon, unlike the SDK, which sends them as lat and long when they are
     * not empty.
     */
    public void upload(final String content, final String file, final String lat, final String lon,
            final RequestListener listener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The stub refuses tokens locally through Weibo.lookupToken, where the SDK would
                // leave that check to the server.
                if (token == null || Weibo.lookupToken(token.getToken()) == null)
                {
                    listener.onError(new WeiboException("invalid_access_token"));
                    return;
                }
                try
                {
                    HttpPost post = new HttpPost(Util.serverUrl(UPLOAD_URL));
                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    entity.addPart("access_token", new StringBody(token.getToken()));
                    entity.addPart("status", new StringBody(content, "text/plain", Charset.forName("UTF-8")));
                    entity.addPart("pic", new FileBody(new File(file)));
                    post.setEntity(entity);
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    String body = EntityUtils.toString(response.getEntity());
                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        listener.onComplete(body);
                    }
                    else
                    {
                        listener.onError(new WeiboException(body));
                    }
                }
                catch (IOException e)
                {
                    listener.onIOException(e);
                }
            }
        }).start();
    }
}
