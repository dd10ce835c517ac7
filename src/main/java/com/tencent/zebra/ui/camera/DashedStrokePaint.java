/*
 * Builds a white, 5-pixel-wide dashed stroke Paint and maps a level from -2 to 4 to an alpha value
 * for it. The Paint is held in a static field, so each constructor call replaces the one Paint
 * that every instance shares. setAlpha stores its value per instance but writes it to that shared
 * Paint.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class DashedStrokePaint {
    public static final Paint.Style STYLE = Paint.Style.STROKE;  
    
    /**
     * Dashes are 10 pixels on and 7 off, with the pattern shifted by a phase of 1.
     */
    public static final PathEffect DASH_EFFECT = new DashPathEffect( new float[] { 10, 7, 10, 7 }, 1 );  
    
    public static Paint paint = null;  
    
    private int alpha = -1;
    
    public DashedStrokePaint() {
        paint = new Paint();
        paint.setStyle(STYLE);  
        paint.setStrokeWidth(5);  
        paint.setColor(Color.WHITE);
        paint.setPathEffect(DASH_EFFECT); 
    }
    
    /**
     * Levels -2 and -1 give 0 and 127, level 0 gives 255, and levels 1 to 4 give 189, 126, 63 and
     * 0. Any level outside -2..4 returns -1. The local alpha shadows the field, so calling this
     * does not change getAlpha().
     */
    public int alphaForLevel(int level)

    {
        int alpha = -1;
        if (level <= 4 && level >= -2)
        {

            if (level < 0)
                alpha = 127 * (level + 2);
            else if (level == 0)
                alpha = 255;
            else if (level > 0)
                alpha = 63 * (4 - level);
        }
        return alpha;
    }
    public int getAlpha()
    {
        return alpha;
    }
    public void setAlpha(int alpha)
    {
    	this.alpha = alpha;
        paint.setAlpha(alpha);
    }
}
