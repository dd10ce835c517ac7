/*
 * A ViewPager meant to sit inside another scrolling parent. It decides, per gesture, whether the
 * parent may intercept touches.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * In the middle pages it keeps every touch. On the first page, a rightward drag is left to the
 * parent, and on the last page, a leftward drag is. A drag that first moves inward locks the
 * gesture to this pager until the finger lifts.
 */
public class ThumbChildViewPager extends ViewPager
{
    private static final String TAG = ThumbChildViewPager.class.getSimpleName();
    private float downX;
    private boolean draggingRight;
    private boolean draggingLeft;

    public ThumbChildViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            getParent().requestDisallowInterceptTouchEvent(true);
            downX = event.getX();
            break;

        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            downX = event.getX();
            draggingRight = false;
            draggingLeft = false;
            break;

        case MotionEvent.ACTION_MOVE:
            // With a single page there is nothing to page through, so the parent may take the
            // gesture.
            if (getAdapter() != null && getAdapter().getCount() == 1) {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            
            if (getCurrentItem() == 0 && getParent() != null)
            {
                // Example: on page 0, a touch goes down at x = 100. A move to x = 120 lets the
                // parent intercept. A move to x = 80 instead sets draggingLeft and rebases downX
                // to 80, and from then on this pager keeps the gesture.
                if (downX <= event.getX() && !draggingLeft)
                    getParent().requestDisallowInterceptTouchEvent(false);
                else
                {
                    draggingLeft = true;
                    downX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            else if (getCurrentItem() == -1 + getAdapter().getCount() && getParent() != null)
            {
                // This mirrors the first-page case: on the last page, a finger moving left (x not
                // increasing) goes to the parent unless a rightward drag has already been latched.
                if (downX >= event.getX() && !draggingRight)
                    getParent().requestDisallowInterceptTouchEvent(false);
                else {
                    draggingRight = true;
                    downX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        
        }
        super.onTouchEvent(event);
        // The return is always true, so this view consumes every touch event whatever super
        // returns.
        return true;
    }
}
