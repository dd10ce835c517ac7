/*
 * Lays out a grid of rows by columns whose cells split the view's padded size evenly. setAdapter
 * creates the views once, at most rows times columns of them, with no recycling and no data
 * observer. Set the counts before the adapter: setAdapter uses them, and later count changes only
 * re-lay-out the children already there.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A fixed grid of rows by columns equal cells, filled in reading order with its adapter's views.
 * Items past the grid's cells are not shown.
 */
public class CustomizeGridview extends ViewGroup
{
    private int rowCount = 1;
    private int columnCount = 1;

    public CustomizeGridview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
        requestLayout();
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter)
    {
        removeAllViews();
        // With 2 rows, 3 columns and 10 items, only items 0 to 5 are added.
        int count = Math.min(adapter.getCount(), rowCount * columnCount);
        for (int i = 0; i < count; i++)
        {
            View child = adapter.getView(i, null, this);
            // Null views are skipped, so later items shift into earlier cells.
            if (child != null)
            {
                addView(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division rounds down: 305 px wide with no padding and 3 columns gives 101 px
        // cells and leaves 2 px unused. A negative remainder clamps to 0, and both counts must be
        // positive.
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columnCount);
        int cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / rowCount);
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        // The spec sizes are taken whatever the mode, so under WRAP_CONTENT the grid fills all the
        // space offered.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // Cell i is column i % columnCount and row i / columnCount: with 3 columns, child 4
            // goes to column 1, row 1.
            int left = getPaddingLeft() + (i % columnCount) * child.getMeasuredWidth();
            int top = getPaddingTop() + (i / columnCount) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
