package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The base of the watermark's picture items: an ImageView that takes no touches, so that the
 * preview under the watermark gets them.
 */
public abstract class PowerImageView extends ImageView
{
    public PowerImageView(Context context)
    {
        super(context);
        setClickable(false);
        setFocusable(false);
    }
}
