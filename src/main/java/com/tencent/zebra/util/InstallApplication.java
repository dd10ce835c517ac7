/*
 * Checks for and installs app updates on a background thread. checkUpdate starts a run that asks
 * the update server for a package newer than this app's version code and saves the answer in
 * private preferences. A found package then leads to one of three paths: a direct download, an
 * offer sent to the camera screen's handler, or a query for the install mode. installNormal reads
 * the saved url and checksum and hands them to UpdateService. isInstalling and installMode are
 * static fields, shared between runs and with the listeners.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.zebra.util.http.HttpUtil;

import org.json.JSONObject;

/**
 * The update check and install. The thread asks the update server for a package newer than this
 * app (kept as InstallInfo and in the settings), then installs it at once when the user confirmed
 * (InstallMode.Manual), offers it on the handler when the auto-installation question was answered
 * before, or else asks the server for the install mode (InstallModeCallback). Installing downloads
 * the package with UpdateService, which then offers the system installer.
 */
public class InstallApplication extends Thread
{
    private static final String TAG = "InstallApplication";

    /** Messages to the camera screen's InstallDialogHandler: offer the update, ask for auto install. */
    static final int MSG_INSTALL_OFFER = 0x1001;

    static final int MSG_AUTO_INSTALLATION = 0x1002;

    /** The install-mode call of the common JCE service. */
    static final String INSTALL_MODE_URL = AddressUtil.JCE_COMMON_URL + "/installmode";

    private static final String PREFS = "zebra_update";

    private static final String KEY_RES_ID = "apk_res_id";

    private static final String KEY_URL = "apk_url";

    private static final String KEY_MD5 = "apk_md5";

    private static final String KEY_AUTO_INSTALLATION = "auto_installation";

    /** True while a package is being installed. */
    static volatile boolean isInstalling = false;

    /**
     * Reset to Auto by each checkUpdate; run reads it only after the server has answered.
     */
    static volatile InstallMode installMode = InstallMode.Auto;

    final Context context;

    final Handler handler;

    InstallApplication(Context context, Handler handler)
    {
        super(TAG);
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    /** The camera screen's start: checks for an update unless an install is already under way. */
    public static void checkUpdate(Context context, Handler handler)
    {
        // No new check starts while a package is being installed.
        if (!isInstalling)
        {
            installMode = InstallMode.Auto;
            new InstallApplication(context, handler).start();
        }
    }

    @Override
    public void run()
    {
        // The check runs here, on this thread, so the network call stays off the caller's thread.
        InstallInfo info = queryUpdate();
        if (info == null)
        {
            // No newer package, or a failed check, clears isInstalling so a later checkUpdate can
            // run.
            isInstalling = false;
        }
        else if (installMode == InstallMode.Manual)
        {
            installNormal(context);
        }
        else
        {
            // false until setAutoInstallationFlag has been called, so the first update found goes
            // through the server's install mode, and later ones become a plain offer.
            if (prefs(context).getBoolean(KEY_AUTO_INSTALLATION, false))
            {
                handler.obtainMessage(MSG_INSTALL_OFFER, info).sendToTarget();
            }
            else
            {
                // getApkResId reads the id that queryUpdate has just stored.
                HttpUtil.get(INSTALL_MODE_URL + "?resId=" + getApkResId(context), new InstallModeCallback(this), 0);
            }
        }
    }

    /** Asks the update server for a newer package and stores it; null when there is none. */
    private InstallInfo queryUpdate()
    {
        try
        {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            byte[] data = HttpUtil.request(AddressUtil.UPDATE_ADDRESS + "?versionCode=" + versionCode, null, null);
            // No reply counts as no update, and the preferences keep their earlier values.
            if (data == null)
            {
                return null;
            }
            JSONObject reply = new JSONObject(new String(data, "UTF-8"));
            // A missing resId reads as 0, and any value of 0 or below means no newer package; with
            // a positive id, a missing url or md5 throws and ends in the catch below.
            int resId = reply.optInt("resId");
            InstallInfo info = resId > 0 ? new InstallInfo(this, reply.optBoolean("forced"), reply.getString("url"), reply.getString("md5")) : null;
            // Always rewritten, so a reply of resId 0 clears the url and checksum of an earlier
            // find.
            prefs(context).edit().putInt(KEY_RES_ID, resId).putString(KEY_URL, info == null ? null : info.url)
                    .putString(KEY_MD5, info == null ? null : info.md5).commit();
            QZLog.i(TAG, "update check: package " + resId);
            return info;
        }
        catch (Exception e)
        {
            // Any failure (package lookup, network, JSON) counts as no update.
            QZLog.e(TAG, "update check failed: " + e);
            return null;
        }
    }

    /** The update server's id of the newer package found by the last check; 0 when there is none. */
    static int getApkResId(Context context)
    {
        return prefs(context).getInt(KEY_RES_ID, 0);
    }

    /** Records that the auto-installation question is settled, so later updates are only offered. */
    static void setAutoInstallationFlag(Context context)
    {
        prefs(context).edit().putBoolean(KEY_AUTO_INSTALLATION, true).commit();
    }

    /** Downloads the newer package with UpdateService, which then offers the system installer. */
    static void installNormal(Context context)
    {
        // Set before the service starts, so checkUpdate skips new checks from this point on.
        isInstalling = true;
        SharedPreferences prefs = prefs(context);
        Intent intent = new Intent(context, UpdateService.class);
        // The url and md5 come from the last successful check; they are null when it found
        // nothing.
        intent.putExtra(UpdateService.EXTRA_URL, prefs.getString(KEY_URL, null));
        intent.putExtra(UpdateService.EXTRA_MD5, prefs.getString(KEY_MD5, null));
        context.startService(intent);
    }

    static void sendAutoInstallationMsg(Handler handler)
    {
        handler.sendEmptyMessage(MSG_AUTO_INSTALLATION);
    }

    private static SharedPreferences prefs(Context context)
    {
        // One private preferences file holds both the update answer and the auto-installation
        // flag.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
