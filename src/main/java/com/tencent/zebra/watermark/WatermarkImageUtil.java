/*
 * Finds a watermark picture by folder and name, preferring the copy shipped in assets over a
 * downloaded one. Both use the same wm/folder/name relative path, so a download never replaces an
 * asset of the same name. An asset counts as present when it can be opened; it is closed at once.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.zebra.data.store.DataStore;

import java.io.File;
import java.io.IOException;

/**
 * Where a watermark's pictures are: shipped in the app's assets under wm/folder/, or downloaded
 * into the app's files under wm/folder/.
 */
public class WatermarkImageUtil
{
    /**
     * The path the image loader reads picture name of folder from: its asset, else its downloaded
     * file; null when it is in neither place.
     */
    public static String getLocalImagePath(Context context, String folder, String name)
    {
        String asset = "wm/" + folder + "/" + name;
        if (hasAsset(context, asset))
        {
            // In this case the result is a path relative to the assets root; in the other it is a
            // file system path. Nothing in the returned string marks which it is.
            return asset;
        }
        File file = new File(getDownloadPath(folder, name));
        // isFile rules out a directory at that path as well as a missing file.
        return file.isFile() ? file.getPath() : null;
    }

    /** The file a download of picture name of folder goes to. */
    public static String getDownloadPath(String folder, String name)
    {
        // Uses DataStore's context rather than the caller's, so DataStore must be set up before
        // any download path is asked for.
        return new File(DataStore.getInstance().getContext().getFilesDir(), "wm/" + folder + "/" + name).getPath();
    }

    /** Whether the sample picture name of folder ships with the app. */
    public static boolean hasSample(Context context, String folder, String name)
    {
        // A null or empty name counts as no sample, without touching the assets.
        return !TextUtils.isEmpty(name) && hasAsset(context, "wm/" + folder + "/" + name);
    }

    private static boolean hasAsset(Context context, String asset)
    {
        try
        {
            // Any IOException on open, not only a missing asset, counts as absent.
            context.getAssets().open(asset).close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
