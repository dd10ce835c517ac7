package com.android.camera;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Camera helpers (provisional: only the member the share cleanup uses).
 */
public class Util
{
    /** Drops the media store's entry of a picture file that was deleted. */
    public static void a(Context context, String path)
    {
        if (context == null || path == null)
        {
            return;
        }
        try
        {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[] {path});
        }
        catch (RuntimeException e)
        {
            com.tencent.zebra.util.Util.DisplayInfo("media store delete failed: " + e);
        }
    }
}
