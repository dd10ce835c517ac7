/*
 * Blocking helpers built on HttpURLConnection. open rewrites the URL through Util.serverUrl,
 * applies the timeouts and sends any POST body; request and download then read the status and the
 * body, and both route the body through copy. get adapts request to HttpCallback, and download
 * reports to DownloadCallback and returns whether the file was written. Because they block, they
 * must run off the main thread.
 */
package com.tencent.zebra.util.http;

import com.tencent.zebra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the app's servers, on the caller's thread. Every URL goes through
 * Util.serverUrl.
 */
public final class HttpUtil
{
    /**
     * In milliseconds, applied separately to connecting and to each read, so a slow but steady
     * transfer never times out.
     */
    private static final int TIMEOUT = 15000;

    private HttpUtil()
    {
    }

    /** Opens url, sending body (if not null) as a POST of the given type. */
    private static HttpURLConnection open(String url, byte[] body, String contentType) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(Util.serverUrl(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (body != null)
        {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends the body without buffering it and sets its length up
            // front. The body is written and closed here, so the caller's first getResponseCode
            // completes the request.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try
            {
                out.write(body);
            }
            finally
            {
                out.close();
            }
        }
        return conn;
    }

    /** The reply's body, or null when the status is not 200. */
    public static byte[] request(String url, byte[] body, String contentType) throws IOException
    {
        HttpURLConnection conn = open(url, body, contentType);
        try
        {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Length -1 and no callback: the body is read whole, with no progress.
            copy(conn.getInputStream(), bytes, -1, null);
            return bytes.toByteArray();
        }
        finally
        {
            // Disconnect also runs on the non-200 return, so no connection is left open.
            conn.disconnect();
        }
    }

    /** GET url and hand the answer to callback under taskId. */
    public static void get(String url, HttpCallback callback, int taskId)
    {
        try
        {
            byte[] data = request(url, null, null);
            if (data == null)
            {
                // A null from request means a non-200 status; a network exception goes to onError
                // instead.
                callback.onFailure("refused: " + url, taskId);
            }
            else
            {
                callback.onSuccess(data, taskId);
            }
        }
        catch (IOException e)
        {
            callback.onError(e, taskId);
        }
    }

    /** Saves url's body as file, telling callback the progress; true when the file is complete. */
    public static boolean download(String url, File file, DownloadCallback callback)
    {
        try
        {
            HttpURLConnection conn = open(url, null, null);
            try
            {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    callback.onFailed(new IOException("HTTP " + conn.getResponseCode() + " for " + url));
                    return false;
                }
                // Parent folders are created only after a 200, so a refused request leaves no new
                // folders behind.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try
                {
                    // getContentLength is -1 when the server sends no length, which turns progress
                    // off in copy.
                    copy(conn.getInputStream(), out, conn.getContentLength(), callback);
                }
                finally
                {
                    out.close();
                }
                return true;
            }
            finally
            {
                conn.disconnect();
            }
        }
        catch (IOException e)
        {
            callback.onError(e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, int length, DownloadCallback callback) throws IOException
    {
        byte[] buffer = new byte[8192];
        // A long counter, because done*100 in an int would overflow past about 21 MB.
        long done = 0;
        int percent = -1;
        try
        {
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
                done += n;
                // Reports each new percent once; for example, with length 200000 and full reads,
                // the first 8192 bytes give 4 and the next give 8.
                if (callback != null && length > 0 && done * 100 / length != percent)
                {
                    percent = (int) (done * 100 / length);
                    callback.onProgress(percent);
                }
            }
        }
        finally
        {
            // Only the input is closed here; the caller owns and closes the output.
            in.close();
        }
    }
}
