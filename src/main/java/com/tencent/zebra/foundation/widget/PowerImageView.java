/*
 * Base for image views that never take clicks or focus and can draw dashed outlines around
 * QQFaceNode boxes. markFaces stores the faces, the shape and a fade level, then invalidates the
 * view. onDraw asks DashedStrokePaint.alphaForLevel for an alpha at that level and draws each box
 * as a rectangle or an oval.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.ImageView;

import com.tencent.zebra.ui.camera.DashedStrokePaint;
import com.tencent.zebra.util.qqface.QQFaceNode;

/**
 * The base of the watermark's picture items: an ImageView that takes no touches, so that the
 * preview under the watermark gets them. Over its picture it can mark found faces with a dashed
 * outline.
 */
public abstract class PowerImageView extends ImageView
{
    /** Past the last level the marks are gone: alphaForLevel gives -1. */
    private static final int MARK_GONE = 5;

    private DashedStrokePaint markPaint;
    private QQFaceNode[] markedFaces;
    private ShapeType markShape;
    /**
     * Starts at MARK_GONE, so nothing is drawn before the first markFaces call.
     */
    private int markLevel = MARK_GONE;

    public PowerImageView(Context context)
    {
        super(context);
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Marks the faces by level, circles or rectangles as the stored shape value says
     * (ShapeType.fromValue): when their number changes the marks start at level -2 and each update
     * takes them one level on, so they fade in and out again (DashedStrokePaint.alphaForLevel).
     */
    public void markFaces(QQFaceNode[] faces, int shape)
    {
        if (markPaint == null)
        {
            markPaint = new DashedStrokePaint();
        }
        // Only a change in the number of faces restarts the fade; the same count with moved faces
        // just advances the level. faces must not be null.
        boolean changed = markedFaces == null || markedFaces.length != faces.length;
        // After a count change the level is -2; each later call with the same count steps it to
        // -1, 0, 1 and so on up to 5, where it stays.
        markLevel = changed ? -2 : Math.min(markLevel + 1, MARK_GONE);
        markedFaces = faces;
        markShape = ShapeType.fromValue(shape);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A null paint means markFaces never ran; an alpha of 0 or less draws nothing.
        int alpha = markPaint == null ? -1 : markPaint.alphaForLevel(markLevel);
        if (alpha <= 0)
        {
            return;
        }
        markPaint.setAlpha(alpha);
        for (QQFaceNode face : markedFaces)
        {
            // The box is drawn in the view's canvas coordinates exactly as x, y, w and h give it.
            RectF box = new RectF(face.x, face.y, face.x + face.w, face.y + face.h);
            // Any shape other than RECT, including null, is drawn as an oval.
            if (markShape == ShapeType.RECT)
            {
                canvas.drawRect(box, DashedStrokePaint.paint);
            }
            else
            {
                canvas.drawOval(box, DashedStrokePaint.paint);
            }
        }
    }
}
