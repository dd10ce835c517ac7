/*
 * Forwards a long press on a grid item to the fragment's long-click listener with the item's file
 * path.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ThumbChildFragment thumbChildFragment;
    final String itemPath;

    ItemLongClickListener(ThumbChildFragment thumbChildFragment, String itemPath) {
        this.thumbChildFragment = thumbChildFragment;
        this.itemPath = itemPath;
    }

    @Override
    public boolean onLongClick(View v) {
        thumbChildFragment.mOnGridItemLongClickListener.onItemLongClick(itemPath);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
