/*
 * Feeds one ThumbChildFragment page of records to its grid: the count and items come from the
 * fragment's mPhotoItems, and every cell view is built by the fragment's createItemView.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * adapter for the thumbnail grid
 */
class GridAdapter extends BaseAdapter {
    final ThumbChildFragment thumbChildFragment;

    GridAdapter(ThumbChildFragment thumbChildFragment) {
        this.thumbChildFragment = thumbChildFragment;
    }

    @Override
    public int getCount() {
        // With no record list set, the grid shows zero cells.
        return (null != thumbChildFragment.mPhotoItems ?
                thumbChildFragment.mPhotoItems.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return null != thumbChildFragment.mPhotoItems && position < thumbChildFragment.mPhotoItems.size() ?
                thumbChildFragment.mPhotoItems.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new cell instead of reusing a recycled
        // one.
        return thumbChildFragment.createItemView(position);
    }
}
