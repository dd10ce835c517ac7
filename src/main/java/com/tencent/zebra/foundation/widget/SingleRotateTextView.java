/*
 * Draws one line of text turned about the view's centre, and measures to the bounding box of the
 * turned text. The text, rotation and other look values live in a RotateTextParams tied to this
 * view. preparePaint copies them into the one Paint before both measuring and drawing, so the
 * measured size and the drawing agree.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.zebra.logic.font.FontSizeUtils;

/**
 * One line of watermark text, drawn turned by its rotation about its centre in its colour, alpha,
 * scale and font (the font chosen on the font screen when it names none). Its size
 * is the box of the turned text.
 */
public class SingleRotateTextView extends View
{
    private final RotateTextParams params = new RotateTextParams(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;

    public SingleRotateTextView(Context context)
    {
        super(context);
        // With these defaults the text is fully opaque, unscaled and empty, so at rotation 0 it
        // measures as zero wide and one line high.
        params.alpha = 1f;
        params.scale = 1f;
        params.text = "";
    }

    public void setText(String text)
    {
        // null is stored as the empty string; an unchanged text skips layout and redraw.
        if (!params.text.equals(text == null ? "" : text))
        {
            params.text = text == null ? "" : text;
            requestLayout();
            invalidate();
        }
    }

    public String getText()
    {
        return params.text;
    }

    /** The text size in pixels before scaling. */
    public void setTextSize(float size)
    {
        textSize = size;
        requestLayout();
    }

    public void setTextColor(int color)
    {
        params.color = color;
        // Colour does not change the size, so only a redraw is needed.
        invalidate();
    }

    /** Turns the text by degrees, clockwise. */
    public void setTextRotation(float degrees)
    {
        if (params.rotation != degrees)
        {
            params.rotation = degrees;
            requestLayout();
            invalidate();
        }
    }

    public float getTextRotation()
    {
        return params.rotation;
    }

    private void preparePaint()
    {
        paint.setTypeface(FontSizeUtils.getTypeface(params.fontName));
        paint.setTextSize(textSize * params.scale);
        paint.setColor(params.color);
        // Turns alpha from the range 0 to 1 into 0 to 255, so 0.5 gives 128; this must come after
        // setColor, which also replaces the alpha.
        paint.setAlpha(Math.round(255 * params.alpha));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        preparePaint();
        // offsetX widens the box by its absolute value so that the shifted text still fits.
        float w = paint.measureText(params.text) + Math.abs(params.offsetX);
        float h = paint.descent() - paint.ascent();
        double angle = Math.toRadians(params.rotation);
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        // Bounding box of a w by h rectangle turned by the angle: 100 by 20 at 30 degrees gives
        // 100*0.866 + 20*0.5 = 96.6, so 97 wide, and 100*0.5 + 20*0.866 = 67.3, so 68 tall.
        setMeasuredDimension((int) Math.ceil(w * cos + h * sin), (int) Math.ceil(w * sin + h * cos));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        preparePaint();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // Turns the canvas about the centre by the same angle used in onMeasure, clockwise for
        // positive degrees.
        canvas.rotate(params.rotation, cx, cy);
        float width = paint.measureText(params.text);
        // The text is centred horizontally and then moved by offsetX, and its baseline is set so
        // the span from ascent to descent is centred on cy.
        canvas.drawText(params.text, cx - width / 2f + params.offsetX,
                cy - (paint.ascent() + paint.descent()) / 2f, paint);
        canvas.restore();
    }
}
