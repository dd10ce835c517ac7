/*
 * A single static helper: queues one path with Android's MediaScannerConnection and does not wait
 * for or report the result.
 */
package com.android.camera;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Camera helpers for the media store.
 */
public class Util
{
    /**
     * Hands a picture's path to the media scanner, so the gallery follows the file: a saved
     * picture is added to the media store, a deleted one is dropped from it. A null path is
     * skipped.
     */
    public static void scanFile(Context context, String path)
    {
        if (path != null)
        {
            // No MIME types and no callback are passed, so the scanner works out the type itself.
            MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
        }
    }
}
