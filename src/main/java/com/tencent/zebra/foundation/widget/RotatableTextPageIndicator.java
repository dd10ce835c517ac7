/*
 * Draws the titles of a ViewPager's pages as a strip that follows the pager's scroll. The view
 * becomes the pager's page-change listener and stores the page position and fraction from
 * onPageScrolled. It draws up to four titles a third of its width apart, each turned against
 * OrientationManager's rotation about its own point. Every page event shows the view and posts the
 * hide runnable again for 1.5 s later.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.zebra.logic.mgr.OrientationManager;

/**
 * The tab titles of a ViewPager: the current tab's title in the middle, its neighbours' at the
 * sides, moving with the pager and turned upright for the phone's orientation. It shows while the
 * pager moves and hides a moment after it stops.
 */
public class RotatableTextPageIndicator extends View implements ViewPager.OnPageChangeListener
{
    private static final long HIDE_DELAY = 1500;

    /** Set while the user drags the pager; IndicatorHideRunnable leaves the titles shown then. */
    volatile boolean keepVisible;

    /**
     * Paint for the middle title: white, 16 dp converted to pixels by the screen density.
     */
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint side = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hideRunnable = new IndicatorHideRunnable(this);
    private ViewPager viewPager;
    private int position;
    private float offset;

    public RotatableTextPageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        current.setColor(Color.WHITE);
        current.setTextSize(16 * density);
        current.setTextAlign(Paint.Align.CENTER);
        // side copies the anti-aliasing and centre alignment of current, then gets its own colour
        // and size.
        side.set(current);
        side.setColor(Color.LTGRAY);
        side.setTextSize(13 * density);
    }

    public void setViewPager(ViewPager pager)
    {
        viewPager = pager;
        // Replaces any listener the pager already had, because this setter keeps only one.
        pager.setOnPageChangeListener(this);
        position = pager.getCurrentItem();
        showForAWhile();
    }

    private void showForAWhile()
    {
        setVisibility(View.VISIBLE);
        invalidate();
        // Removing the pending hide first means only the latest event's timer hides the view.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null)
        {
            return;
        }
        float width = getWidth();
        // Baseline that centres the current paint's text vertically; the side titles share it.
        float y = getHeight() / 2f - (current.ascent() + current.descent()) / 2f;
        // Draws positions from position minus 1 to position plus 2, clamped to the adapter: at
        // position 0 of 5 pages that is 0 to 2. The extra page on the right covers the title
        // sliding in as offset grows.
        for (int i = Math.max(0, position - 1); i <= Math.min(adapter.getCount() - 1, position + 2); i++)
        {
            // Pages sit a third of the width apart: with width 900, position 2 and offset 0.4,
            // page 3 is drawn at 450 + 0.6 * 300 = 630.
            float x = width / 2f + (i - position - offset) * width / 3f;
            // The title within half a page of the centre uses the larger paint: with offset 0.6,
            // page position plus 1 sits at 0.4 and is the middle one.
            boolean middle = Math.abs(i - position - offset) < 0.5f;
            canvas.save();
            // Turns each title about its own x at mid height, against the device rotation, so it
            // reads upright.
            canvas.rotate(-OrientationManager.getInstance().getRotation(), x, getHeight() / 2f);
            // getPageTitle must not return null for any page drawn.
            canvas.drawText(adapter.getPageTitle(i).toString(), x, y, middle ? current : side);
            canvas.restore();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        // While a scroll is under way, the position from onPageScrolled is kept; a selection
        // changes the position only when no fraction is pending.
        if (offset == 0)
        {
            this.position = position;
        }
        showForAWhile();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // keepVisible holds only during a user drag; settling and idle states clear it.
        keepVisible = state == ViewPager.SCROLL_STATE_DRAGGING;
        showForAWhile();
    }
}
