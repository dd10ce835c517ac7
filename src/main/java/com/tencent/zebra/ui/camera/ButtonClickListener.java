/*
 * Forwards a click on a grid item's button to the fragment's item-click listener, passing the
 * item's file path and true to mark it as a button click.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;

/**
 * click listener for the button of a grid item
 */
class ButtonClickListener implements View.OnClickListener {
    final ThumbChildFragment thumbChildFragment;
    final String itemPath;

    ButtonClickListener(ThumbChildFragment thumbChildFragment, String itemPath) {
        this.thumbChildFragment = thumbChildFragment;
        this.itemPath = itemPath;
    }

    @Override
    public void onClick(View v) {
        // Skipped when the path is empty or when onDetach has cleared the listener.
        if (!TextUtils.isEmpty(itemPath) && null != thumbChildFragment.mOnGridItemClickListener) {
            thumbChildFragment.mOnGridItemClickListener.onItemClick(itemPath, true);
        }
    }
}
