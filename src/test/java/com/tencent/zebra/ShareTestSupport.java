/*
 * Static helpers for tests that need a clean app store, a picture file, other installed apps or
 * work finished on background threads. All of them act on the Robolectric application, so they
 * only work inside a Robolectric test. idleUntil is the one waiting point: it alternates idling
 * the main looper with short sleeps so other threads can post their results back.
 */
package com.tencent.zebra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tencent.zebra.data.store.DataStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the share and bind tests: a fresh app store, a saved picture, other apps installed,
 * and waiting for work on background threads.
 */
public final class ShareTestSupport
{
    /** The app's store as the camera screen makes it at start, emptied of earlier tests' data. */
    public static void freshStore()
    {
        // init must come first, since getInstance then hands back the store it set up.
        DataStore.init(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the clear is done before the caller builds an activity.
        DataStore.getInstance().getPrefs().edit().clear().commit();
    }

    /** A saved picture, as the shutter leaves it. */
    public static File picture() throws Exception
    {
        // The same name on every call, so a later call overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        // A blank 64 by 48 bitmap; the picture's content doesn't matter, only that a JPEG file
        // exists.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Installs another app with an activity that takes ACTION_SEND of pictures. */
    public static void installSender(String pkg, int versionCode) throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Taken as given, so tests can install senders with different version codes.
        info.versionCode = versionCode;
        pm.installPackage(info);
        // The activity's class name is the package plus .Share: package a.b gives a.b.Share.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit intents started as activities carry CATEGORY_DEFAULT, so the filter needs it to
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(share, filter);
    }

    /** Runs the main looper until done holds, letting background threads work; fails after 5 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException
    {
        // 500 rounds with a 10 ms sleep each give the roughly five second limit; time spent idling
        // adds to it.
        for (int i = 0; i < 500; i++)
        {
            // Idles before testing, so a condition met by pending main-thread work ends the wait
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
            {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws AssertionError, ending the calling test.
        fail("timed out");
    }
}
