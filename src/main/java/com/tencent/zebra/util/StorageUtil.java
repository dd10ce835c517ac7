package com.tencent.zebra.util;

import android.os.Environment;

import com.tencent.zebra.data.store.DataStore;

import java.io.File;

/**
 * Where pictures are saved: the folder chosen in the save-folder browser, kept in the DataStore;
 * the camera folder under DCIM until one is chosen.
 */
public class StorageUtil
{
    private static final String KEY_SAVE_PATH = "save_path";

    /** The app's own folder on external storage, as GalleryAppImpl's test-mode marker uses it. */
    public static final String ZEBRA_APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/zebra/";

    public static String getSavePath()
    {
        String fallback = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera").getPath();
        return DataStore.getInstance().getPrefs().getString(KEY_SAVE_PATH, fallback);
    }

    public static void setSavePath(String path)
    {
        DataStore.getInstance().getPrefs().edit().putString(KEY_SAVE_PATH, path).commit();
    }
}
