/*
 * Resolves the save folder from the DataStore preferences, with DCIM/Camera as the default, and
 * writes pictures in two stages. saveTempPicture checks the mount state and free space, then
 * writes a JPEG into the temp folder; savePicture adds EXIF there and renames the file into the
 * save folder. Every failure path returns null and posts a toast to the main looper, so callers on
 * any thread only test for null.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.foundation.exception.StorageFullException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where pictures are saved: the folder chosen in the save-folder browser, kept in the DataStore;
 * the camera folder under DCIM until one is chosen. Saves taken and cropped pictures there and in
 * the temp folder, telling the user when the storage is missing or full.
 */
public class StorageUtil
{
    private static final String KEY_SAVE_PATH = "save_path";

    /** The app's own folder on external storage, as GalleryAppImpl's test-mode marker uses it. */
    public static final String ZEBRA_APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/zebra/";

    public static String getSavePath()
    {
        // Read on each call, so a folder chosen later takes effect on the next save.
        String fallback = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera").getPath();
        return DataStore.getInstance().getPrefs().getString(KEY_SAVE_PATH, fallback);
    }

    public static void setSavePath(String path)
    {
        // commit() writes synchronously, so the new path is stored before this returns.
        DataStore.getInstance().getPrefs().edit().putString(KEY_SAVE_PATH, path).commit();
    }

    /**
     * Saves bmp as a JPEG in the temp folder and gives its path; null after a toast when the
     * storage is not there or has no room for it.
     */
    public static String saveTempPicture(Context context, Bitmap bmp)
    {
        // Toasts are posted to the main looper because the save may run on a worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            main.post(new SdCardUnavailableToast(context));
            return null;
        }
        try
        {
            // The check uses the bitmap's in-memory pixel bytes, not the size of the JPEG that
            // will be written.
            if (!DeviceUtils.isExternalStorageSpaceEnough(bmp.getByteCount()))
            {
                throw new StorageFullException("no room for " + bmp.getByteCount() + " bytes");
            }
            return BitmapUtils.saveBmp2TempFolder(bmp);
        }
        catch (StorageFullException e)
        {
            main.post(new NoSpaceToast(context));
        }
        catch (IOException e)
        {
            main.post(new SdCardUnavailableToast(context));
        }
        return null;
    }

    /**
     * A copy of the picture at path in the temp folder, for a screen that deletes the picture it is
     * handed; null after a toast when the copy cannot be made.
     */
    public static String copyToTemp(Context context, String path)
    {
        // The millisecond name keeps copies made at different times apart; the partial file of a
        // failed copy is deleted below.
        File copy = new File(new File(ZEBRA_APP_DIR, "temp"), "share_" + System.currentTimeMillis() + ".jpg");
        try
        {
            InputStream in = new FileInputStream(path);
            try
            {
                OutputStream out = new FileOutputStream(copy);
                try
                {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    out.close();
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            copy.delete();
            new Handler(Looper.getMainLooper()).post(new SdCardUnavailableToast(context));
            return null;
        }
        return copy.getPath();
    }

    /**
     * Saves a taken picture: in the temp folder, with the EXIF information of the picture handed
     * in, then moved into the save folder and handed to the media scanner. Gives its path, or null
     * after a toast telling why not.
     */
    public static String savePicture(Context context, Bitmap bmp)
    {
        String temp = saveTempPicture(context, bmp);
        if (temp == null)
        {
            return null;
        }
        File dir = new File(getSavePath());
        // Named "IMG_" plus the date, time and milliseconds, so two shots in one second get
        // distinct names.
        File saved = new File(dir, new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date()));
        try
        {
            // EXIF is written while the file is still in the temp folder, before it is moved.
            ExifUtil.writeExifInfo(temp);
            // Reads as (a missing folder that cannot be made) or (the rename failed); a failed
            // rename, for example across file systems, also reaches the catch below, which deletes
            // the temp file.
            if (!dir.isDirectory() && !dir.mkdirs() || !new File(temp).renameTo(saved))
            {
                throw new IOException("cannot move " + temp + " to " + dir);
            }
        }
        catch (IOException e)
        {
            new File(temp).delete();
            new Handler(Looper.getMainLooper()).post(new SdCardUnavailableToast(context));
            return null;
        }
        // The media scanner is told only after the file has its final path.
        com.android.camera.Util.scanFile(context, saved.getPath());
        return saved.getPath();
    }
}
