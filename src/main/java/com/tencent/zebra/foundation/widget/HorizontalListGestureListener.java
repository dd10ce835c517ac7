/*
 * Forwards horizontal list gestures: down and fling go to the list's handlers, scrolling moves the
 * list's nextX offset and requests layout, and taps or long presses find the touched child by
 * screen position and report its adapter position to the list's listeners.
 */
package com.tencent.zebra.foundation.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener  {

    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView hlv) {
        listView = hlv;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // nextX is changed under the list's lock, the same lock the data observer takes; a drag to
        // the left gives a positive distanceX and raises nextX.
        synchronized (listView) {
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    /**
     * Touch事件监听(单点触摸)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Child i maps to adapter position leftViewIndex + 1 + i; with leftViewIndex 4 the third
        // child, i = 2, is position 7. Only the first child containing the point is reported, to
        // both the click and the select listener.
        final int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);
            if (isTouchInsideView(event, view)) {
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);
            if (isTouchInsideView(event, view)) {
                if (listView.onItemLongClickListener != null) {
                    listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + listView.leftViewIndex + 1));
                }
                break;
            }
        }
    }

    /**
     * Compares raw screen coordinates with the child's on-screen bounds, so the list's own offset
     * needs no conversion.
     */
    private boolean isTouchInsideView(MotionEvent event, View view) {
        Rect dstRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        dstRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return dstRect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
