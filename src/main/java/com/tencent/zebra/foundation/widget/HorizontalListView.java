/*
 * Scrolls a horizontal row of adapter views, keeping only the visible ones as children and queuing
 * the others for reuse. Touches go to a GestureDetector built around
 * HorizontalListGestureListener; handleDown stops the Scroller and handleFling starts it. The
 * target offset nextX is applied in onLayout, which drops children that scrolled out, fills gaps
 * on both sides from the adapter, and places the children starting at displayOffset. When
 * dataChanged is set, the next layout rebuilds the children and keeps the scroll offset. The
 * package-private fields are shared with the helper classes that receive this view.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out in a row and scrolls sideways. Children are the visible items:
 * child i holds adapter position leftViewIndex + 1 + i. Scrolls and flings move nextX, and each
 * layout pass moves the row to it, recycling the items that left the view.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
    ListAdapter adapter;
    /**
     * Adapter position just left of the first child; -1 means the first child is position 0.
     */
    int leftViewIndex = -1;
    /**
     * Next adapter position to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /**
     * Target scroll offset in pixels from the start of the row; onLayout clamps it to the range 0
     * to maxX.
     */
    int nextX;
    /**
     * Offset at which the children were last laid out.
     */
    private int currentX;
    /**
     * Largest allowed offset; it stays MAX_VALUE until the last item has been added.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to this view; it is zero or negative.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    /**
     * Views removed from either end, passed as convertView to the next getView whatever their view
     * type.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private int selectedPosition = INVALID_POSITION;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    /**
     * Also replaces the Scroller and GestureDetector, so any running fling is dropped.
     */
    private synchronized void initView()
    {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter)
    {
        if (adapter != null)
        {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        // A null adapter throws here; reset then clears the children so the new data is laid out
        // from offset 0.
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    /** The visible item at the selected position, or null when it is out of view. */
    @Override
    public View getSelectedView()
    {
        // The child index is the position minus leftViewIndex minus 1: with leftViewIndex 3 and
        // selection 5 it is child 1. getChildAt returns null for an index out of range.
        return getChildAt(selectedPosition - leftViewIndex - 1);
    }

    /** Selects position and scrolls its item to the left edge. */
    @Override
    public void setSelection(int position)
    {
        selectedPosition = position;
        View first = getChildAt(0);
        synchronized (this)
        {
            // Assumes all items are as wide as the first child: position 4 with 120 px items sets
            // nextX to 480, and with no children the target is 0. onLayout clamps the result to
            // maxX.
            nextX = first == null ? 0 : position * first.getMeasuredWidth();
        }
        requestLayout();
    }

    synchronized void reset()
    {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos)
    {
        LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            // By default a child wraps its width and fills the height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout does not request another layout, which matters because this runs inside
        // onLayout.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST with this view's own size lets each item choose any width up to the whole view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null)
        {
            return;
        }
        // Keeps the scroll offset across a data change: initView sets currentX to 0, so dx becomes
        // minus the old offset and the fill re-adds items from position 0 up to that offset.
        if (dataChanged)
        {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // A running fling supplies the offset for this frame.
        if (scroller.computeScrollOffset())
        {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0)
        {
            nextX = 0;
            scroller.forceFinished(true);
        }
        // maxX stays MAX_VALUE until the last item is seen, so this clamp only takes effect after
        // that.
        if (nextX >= maxX)
        {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move: going from currentX 100 to nextX 130 gives dx -30,
        // which shifts every child 30 px left.
        int dx = currentX - nextX;
        // Order matters: removal and filling test edges already shifted by dx before positionItems
        // actually moves the children.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // a scroll past the end found the end only now: come back to it
        if (!scroller.isFinished() || nextX > maxX)
        {
            // nextX can exceed maxX here because fillListRight may lower maxX after the clamp
            // above.
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(int dx)
    {
        View last = getChildAt(getChildCount() - 1);
        // With no children, both ends start from displayOffset.
        fillListRight(last == null ? displayOffset : last.getRight(), dx);
        View first = getChildAt(0);
        fillListLeft(first == null ? displayOffset : first.getLeft(), dx);
    }

    private void fillListRight(int rightEdge, int dx)
    {
        // Adds items until the shifted right edge reaches the view's width or the adapter runs
        // out.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount())
        {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1)
            {
                // maxX is the offset at which the last item's right edge meets the view's right
                // edge: currentX 200 and an edge at 900 in a 720 px view give 380; content shorter
                // than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx)
    {
        // Adds positions leftViewIndex, then leftViewIndex minus 1 and so on in front while a gap
        // shows on the left, moving displayOffset left by each width so positionItems starts at
        // the new first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0)
        {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx)
    {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is out of view; its width moves
        // displayOffset right so the new first child keeps its place.
        while (child != null && child.getRight() + dx <= 0)
        {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children wholly past the right edge are dropped, and rightViewIndex steps back so
        // fillListRight adds them again later.
        while (child != null && child.getLeft() + dx >= getWidth())
        {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx)
    {
        if (getChildCount() > 0)
        {
            // Children are placed side by side from displayOffset, at top 0 with their measured
            // height, and their margins are ignored.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event, even one a child handled; the event counts as
        // handled if either of them handled it.
        return gesture.onTouchEvent(ev) || handled;
    }

    boolean handleDown(MotionEvent e)
    {
        // A touch stops any fling at its current frame.
        scroller.forceFinished(true);
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        synchronized (this)
        {
            // The velocity is negated because a leftward fling, which has negative velocity, must
            // raise the offset; the fling is bounded to 0 to maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }
}
