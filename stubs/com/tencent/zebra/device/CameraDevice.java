package com.tencent.zebra.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * STAND-IN for the camera device (no camera hardware here). It delivers a plain preview frame of
 * the preview size (sky over ground, one solid shape each), and takes a picture that is that frame,
 * or the picture handed in by path.
 */
public class CameraDevice
{
    private final int width;
    private final int height;

    private CameraDevice(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public static CameraDevice open(int previewWidth, int previewHeight)
    {
        return new CameraDevice(previewWidth, previewHeight);
    }

    public Bitmap getPreviewFrame()
    {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(135, 190, 235));
        Paint ground = new Paint();
        ground.setColor(Color.rgb(70, 130, 60));
        canvas.drawRect(0, height * 2 / 3f, width, height, ground);
        return frame;
    }

    /** The picture at imagePath when one is handed in and decodes, else a preview frame. */
    public Bitmap takePicture(String imagePath)
    {
        Bitmap picture = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        return picture != null ? picture : getPreviewFrame();
    }
}
