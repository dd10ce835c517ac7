/*
 * A blank placeholder view that reserves room in a layout. It sizes itself from its minimum size
 * and the parent's spec like any View, draws nothing and starts invisible.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view that takes room and draws nothing; it is invisible by default.
 */
public class Space extends View
{
    public Space(Context context)
    {
        this(context, null);
    }

    public Space(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    /**
     * Left empty on purpose: not calling View.draw also skips any background.
     */
    @Override
    public void draw(Canvas canvas)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
