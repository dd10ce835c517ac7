/*
 * Forwards a click on a grid item's thumbnail area to the fragment's item-click listener with the
 * item's file path and false, marking it as not a button click.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;

/**
 * click listener for a grid item
 */
class ItemClickListener implements View.OnClickListener {
    final ThumbChildFragment thumbChildFragment;
    final String itemPath;

    ItemClickListener(ThumbChildFragment thumbChildFragment, String itemPath) {
        this.thumbChildFragment = thumbChildFragment;
        this.itemPath = itemPath;
    }

    @Override
    public void onClick(View v) {
        // Skipped when the path is empty or when onDetach has cleared the listener.
        if (!TextUtils.isEmpty(itemPath) && null != thumbChildFragment.mOnGridItemClickListener) {
            thumbChildFragment.mOnGridItemClickListener.onItemClick(itemPath, false);
        }
    }
}
