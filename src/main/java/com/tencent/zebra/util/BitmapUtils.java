/*
 * Static helpers that load, turn, shrink and store bitmaps. Decoding takes two BitmapFactory
 * passes: a bounds-only pass reads the size, then a real decode uses a power-of-two inSampleSize
 * chosen from that size. EXIF orientation is read on its own and applied with a Matrix. Helpers
 * that take recycle free the source only when a new bitmap was made. Results are written to the
 * temp folder as JPEG or to a byte array as PNG.
 */
package com.tencent.zebra.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.zebra.foundation.exception.StorageFullException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture decoding, turning and scaling: taken and saved pictures, and the watermarks' own pictures
 * (the app's assets under wm/, one folder per watermark).
 */
public class BitmapUtils
{
    private static final String TAG = "BitmapUtils";

    /** A picture's size in pixels. */
    public static class BitmapSize
    {
        public final int width;
        public final int height;

        BitmapSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    /** The size of the picture at path, read without decoding it; 0 x 0 when it cannot be read. */
    public static BitmapSize getBmpSizeFromPath(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed bounds decode leaves the out sizes negative, so Math.max turns a missing or
        // unreadable file into 0 x 0.
        return new BitmapSize(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** bmp turned clockwise by degrees; recycle frees bmp. */
    public static Bitmap rotateBitmap(Bitmap bmp, int degrees, boolean recycle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        // createBitmap can hand back bmp itself when the matrix changes nothing, as for 0 degrees,
        // and recycling it then would free the result.
        if (recycle && rotated != bmp)
        {
            bmp.recycle();
        }
        return rotated;
    }

    /** The picture name of watermark folder, at full size; null when it is not there. */
    public static Bitmap decodeWmOriginBmp(Resources res, String folder, String name)
    {
        return decodeWmSampleBmpByWH(res, folder, name, 0, 0);
    }

    /**
     * The picture name of watermark folder, sampled down by powers of two while it stays at least
     * width x height; null when it is not there.
     */
    public static Bitmap decodeWmSampleBmpByWH(Resources res, String folder, String name, int width, int height)
    {
        String asset = "wm/" + folder + "/" + name;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: it decodes no pixels and only fills outWidth and outHeight. A
            // missing asset throws IOException here, which ends in null. The stream this pass
            // reads is spent, so the real decode below opens the asset again.
            decodeAsset(res, asset, options);
            options.inSampleSize = 1;
            // Doubles while the next halving still covers the target. A 1000 x 800 picture asked
            // for at 200 x 150 passes at 2 (500 x 400) and at 4 (250 x 200), then stops because
            // 125 is below 200, so it decodes at 4. A width or height of 0 skips the loop and
            // keeps 1.
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height)
            {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decodeAsset(res, asset, options);
        }
        catch (IOException e)
        {
            Log.w(TAG, "no picture " + asset);
            return null;
        }
    }

    private static Bitmap decodeAsset(Resources res, String asset, BitmapFactory.Options options) throws IOException
    {
        InputStream in = res.getAssets().open(asset);
        try
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * The picture at path, sampled down by powers of two to fit maxWidth x maxHeight and turned
     * upright by its EXIF orientation; null when it cannot be read.
     */
    public static Bitmap getExifRotateBmp(String path, int maxWidth, int maxHeight)
    {
        if (path == null || !new File(path).isFile())
        {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For 90 or 270 degrees the stored width and height are swapped, so the limits apply to
        // the picture as it will stand upright.
        int rotation = exifRotation(path);
        int width = rotation % 180 == 0 ? options.outWidth : options.outHeight;
        int height = rotation % 180 == 0 ? options.outHeight : options.outWidth;
        options.inSampleSize = 1;
        // Keeps doubling while the next halving would still leave either side at or above its
        // limit. For an upright 3000 x 4000 picture and limits 1080 x 1920, 1500 is at least 1080,
        // so it moves to 2. There 750 and 1000 are both below their limits, so it stops and
        // decodes 1500 x 2000.
        while (width / (options.inSampleSize * 2) >= maxWidth || height / (options.inSampleSize * 2) >= maxHeight)
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        // A failed decode gives null and an upright picture needs no matrix, so both return here
        // as they are.
        if (bmp == null || rotation == 0)
        {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    private static int exifRotation(String path)
    {
        try
        {
            // A missing tag reads as 1, the normal orientation. That value and the mirrored
            // orientations all map to 0, so only the three plain turns rotate.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1))
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    /**
     * Shows the picture at path in view, decoded to about the screen's size, once the view's
     * thread gets to it.
     */
    public static void loadBitmap(String path, ImageView view)
    {
        // View.post queues the task on the view's message queue, so its run starts later on the UI
        // thread rather than inside this call.
        view.post(new BitmapLoadTask(path, view));
    }

    /** Saves bmp as a JPEG in the app's temp folder and gives its path. */
    public static String saveBmp2TempFolder(Bitmap bmp) throws IOException, StorageFullException
    {
        File dir = new File(StorageUtil.ZEBRA_APP_DIR, "temp");
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new IOException("cannot make " + dir);
        }
        // The room needed is taken as the bitmap's uncompressed pixel byte count, checked against
        // the folder's usable space before any file is created.
        if (dir.getUsableSpace() < bmp.getByteCount())
        {
            throw new StorageFullException("no room in " + dir);
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        finally
        {
            out.close();
        }
        return file.getPath();
    }

    /** bmp scaled to fit width x height, keeping its ratio; recycle frees bmp. */
    public static Bitmap getThumbnailBmp(Bitmap bmp, int width, int height, boolean recycle)
    {
        if (bmp == null)
        {
            return null;
        }
        // The smaller ratio wins so both sides fit: 400 x 300 into 100 x 100 gives min(0.25, 0.33)
        // = 0.25 and a 100 x 75 thumbnail. Math.max keeps each side at least 1 pixel, so 1000 x 2
        // gives 100 x 1.
        float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        if (recycle && thumb != bmp)
        {
            bmp.recycle();
        }
        return thumb;
    }

    /** bmp as PNG bytes (null for no bitmap); recycle frees bmp. */
    public static byte[] bmp2ByteArray(Bitmap bmp, boolean recycle)
    {
        if (bmp == null)
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change it; the bitmap is recycled only
        // after compress has read its pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle)
        {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
