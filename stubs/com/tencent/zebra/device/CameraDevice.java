package com.tencent.zebra.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.zebra.util.BitmapUtils;

import java.util.ArrayList;

/**
 * STAND-IN for the camera device (no camera hardware here). It delivers a plain preview frame of
 * the preview size (sky over ground, one solid shape each, with a skin-coloured oval for each face
 * in front of it), and takes a picture that is that frame, or the picture handed in by path. Its
 * motion reports (busy or still, view shifted, orientation) go to the listener; with no motion
 * sensor here, the report methods are the sensor's side.
 */
public class CameraDevice
{
    /** Told what the device reports as the phone moves. */
    public interface MotionListener
    {
        void onActive(boolean active);

        void onShift(int dx, int dy);

        void onOrientation(double degrees);
    }

    private final int width;
    private final int height;
    private MotionListener motionListener;
    private final ArrayList<RectF> faces = new ArrayList<RectF>();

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
        Paint skin = new Paint();
        skin.setColor(Color.rgb(230, 178, 145));
        for (RectF face : faces)
        {
            canvas.drawOval(face, skin);
        }
        return frame;
    }

    /** The picture handed in at imagePath, upright by its EXIF, when it decodes; else a preview frame. */
    public Bitmap takePicture(String imagePath)
    {
        Bitmap picture = BitmapUtils.getExifRotateBmp(imagePath, Integer.MAX_VALUE, Integer.MAX_VALUE);
        return picture != null ? picture : getPreviewFrame();
    }

    /** Someone steps in front of the camera: their face fills the box x, y, w, h of the preview. */
    public void showFace(int x, int y, int w, int h)
    {
        faces.add(new RectF(x, y, x + w, y + h));
    }

    public void setMotionListener(MotionListener listener)
    {
        motionListener = listener;
    }

    /** The camera starts (true) or stops (false) moving or focusing. */
    public void reportActive(boolean active)
    {
        if (motionListener != null)
        {
            motionListener.onActive(active);
        }
    }

    /** The view moved by dx, dy pixels. */
    public void reportShift(int dx, int dy)
    {
        if (motionListener != null)
        {
            motionListener.onShift(dx, dy);
        }
    }

    /** The phone turned to degrees. */
    public void reportOrientation(double degrees)
    {
        if (motionListener != null)
        {
            motionListener.onOrientation(degrees);
        }
    }
}
