/*
 * Each start request carries a URL; the target path is the update folder under external files plus
 * the URL's last segment. That path is both the file name and the key in mItemCache, so a second
 * request for the same file while it downloads is ignored. showNotify registers the holder and
 * posts the progress notification, a worker thread runs download, and showFinishNotify removes the
 * holder, replaces the notification and stops the service once no downloads remain.
 */
package com.tencent.zebra.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.util.http.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Downloads an update package (extras "url" and "md5") into the app's external files with a
 * progress notification, checks its md5, then opens the system installer for it.
 */
public class UpdateService extends Service
{
    static final String EXTRA_URL = "url";

    static final String EXTRA_MD5 = "md5";

    private static final String CHANNEL = "update";

    /** The NotificationHolder of each download under way, by the package's path. */
    final HashMap<String, Object> mItemCache = new HashMap<String, Object>();

    NotificationManager mNm;

    /**
     * Only touched from onStartCommand on the main thread; each download gets the next id, so the
     * notifications of parallel downloads do not replace each other.
     */
    private int lastNotifyId = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // A channel is required from Android O on, and low importance keeps the progress
            // notification silent.
            mNm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.update_title), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        // A null intent, or one without a URL, stops only this start request.
        if (url == null)
        {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String md5 = intent.getStringExtra(EXTRA_MD5);
        // For example, a URL ending in "/pkg/app.apk" downloads to "update/app.apk" under the
        // external files folder; two URLs with the same last segment share the file and the key.
        final String path = new File(getExternalFilesDir(null), "update/" + Uri.parse(url).getLastPathSegment()).getPath();
        if (!mItemCache.containsKey(path))
        {
            // The holder is added on this thread before the worker starts, so a repeated request
            // that arrives meanwhile already sees the key.
            showNotify(path);
            new Thread("UpdateService") {
                @Override
                public void run()
                {
                    download(url, md5, path);
                }
            }.start();
        }
        return START_NOT_STICKY;
    }

    private void showNotify(String path)
    {
        NotificationHolder holder = new NotificationHolder();
        holder.key = path;
        holder.notifyId = ++lastNotifyId;
        holder.builder = newBuilder().setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.update_downloading)).setContentText("0%")
                .setProgress(100, 0, false).setOngoing(true);
        synchronized (mItemCache)
        {
            mItemCache.put(path, holder);
        }
        mNm.notify(holder.notifyId, holder.builder.build());
    }

    private void download(String url, String md5, String path)
    {
        UpdateDownloadCallback callback = new UpdateDownloadCallback(this, path);
        File file = new File(path);
        // When download returns false, it has already told the callback through onFailed or
        // onError, so nothing more is done here.
        if (HttpUtil.download(url, file, callback))
        {
            try
            {
                // With no md5 extra the check is skipped; otherwise the hex digests are compared
                // ignoring case.
                if (md5 == null || md5.equalsIgnoreCase(md5Of(file)))
                {
                    callback.onFinished(file);
                    return;
                }
                callback.onFailed(new IOException("md5 mismatch: " + path));
            }
            catch (Exception e)
            {
                callback.onError(e);
            }
        }
    }

    /** Ends the download's notification: a tap installs the package, or it tells of the failure. */
    void showFinishNotify(boolean success, String path)
    {
        NotificationHolder holder;
        synchronized (mItemCache)
        {
            holder = (NotificationHolder) mItemCache.remove(path);
        }
        InstallApplication.isInstalling = false;
        QZLog.i("UpdateService", (success ? "downloaded " : "download failed: ") + path);
        if (holder != null)
        {
            Notification.Builder builder = newBuilder().setAutoCancel(true)
                    .setSmallIcon(success ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error)
                    .setContentTitle(getString(success ? R.string.update_done : R.string.update_failed));
            if (success)
            {
                // The notification id also serves as the request code, so each finished download
                // keeps its own PendingIntent; FLAG_IMMUTABLE is used where the platform provides
                // it.
                builder.setContentIntent(PendingIntent.getActivity(this, holder.notifyId, getInstallIntent(path),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            }
            mNm.notify(holder.notifyId, builder.build());
        }
        // Once the last holder is gone the whole service stops; downloads that are still running
        // keep it alive.
        if (mItemCache.isEmpty())
        {
            stopSelf();
        }
    }

    /** The system installer for the package at path. */
    Intent getInstallIntent(String path)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @SuppressWarnings("deprecation")
    private Notification.Builder newBuilder()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
    }

    private static String md5Of(File file) throws Exception
    {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                digest.update(buffer, 0, n);
            }
        }
        finally
        {
            in.close();
        }
        // BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
