package com.tencent.zebra.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.util.qqface.QQFaceNode;

import java.util.ArrayList;

/**
 * STAND-IN for the camera's face detection (no face detection hardware here, and the platform's
 * FaceDetector finds no faces under Robolectric). While started it looks at the camera's preview
 * frame at once and then every half second, and reports the faces found to its listener. A face is
 * a connected region of skin-coloured pixels at least MIN_SIDE pixels wide and tall: its box, and
 * as its score the share of the box that the region fills (an oval face about 78).
 */
public class FaceDetectorDevice
{
    /** Told the faces of each frame looked at; an empty array when there are none. */
    public interface FaceListener
    {
        void onFaces(QQFaceNode[] faces);
    }

    static final long INTERVAL_MS = 500;
    static final int MIN_SIDE = 8;

    private final CameraDevice camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FaceListener listener;

    private final Runnable look = new Runnable()
    {
        @Override
        public void run()
        {
            if (listener != null)
            {
                listener.onFaces(findFaces(camera.getPreviewFrame()));
            }
            if (listener != null)
            {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public FaceDetectorDevice(CameraDevice camera)
    {
        this.camera = camera;
    }

    public void start(FaceListener listener)
    {
        stop();
        this.listener = listener;
        handler.post(look);
    }

    public void stop()
    {
        listener = null;
        handler.removeCallbacks(look);
    }

    /** The usual RGB skin rule: reddish, not grey, red above green and blue. */
    private static boolean isSkin(int pixel)
    {
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return Color.alpha(pixel) > 0 && r > 95 && g > 40 && b > 20 && spread > 15 && r - g > 15 && r > b;
    }

    /** The skin regions of frame, flood-filled four ways, in the order their top rows come. */
    static QQFaceNode[] findFaces(Bitmap frame)
    {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        ArrayList<QQFaceNode> faces = new ArrayList<QQFaceNode>();
        for (int start = 0; start < pixels.length; start++)
        {
            if (seen[start] || !isSkin(pixels[start]))
            {
                continue;
            }
            int left = width, top = height, right = -1, bottom = -1, count = 0, size = 0;
            seen[start] = true;
            stack[size++] = start;
            while (size > 0)
            {
                int p = stack[--size];
                int x = p % width;
                int y = p / width;
                count++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, p - width, p + width};
                for (int n : next)
                {
                    if (n >= 0 && n < pixels.length && !seen[n] && isSkin(pixels[n]))
                    {
                        seen[n] = true;
                        stack[size++] = n;
                    }
                }
            }
            QQFaceNode face = new QQFaceNode();
            face.x = left;
            face.y = top;
            face.w = right - left + 1;
            face.h = bottom - top + 1;
            face.beauty = 100 * count / (face.w * face.h);
            if (face.w >= MIN_SIDE && face.h >= MIN_SIDE)
            {
                faces.add(face);
            }
        }
        return faces.toArray(new QQFaceNode[faces.size()]);
    }
}
