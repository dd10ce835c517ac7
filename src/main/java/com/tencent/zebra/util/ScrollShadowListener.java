/*
 * Puts a shadow foreground on the FrameLayout while the list is scrolled away from its very top
 * and removes it once the first row sits fully at the top.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.JIZHIMEIYAN.camera.R;

final class ScrollShadowListener implements AbsListView.OnScrollListener {

    final FrameLayout layout;
    final Context context;

    ScrollShadowListener(FrameLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With row 0 visible, the shadow depends on that row's top: e.g. top -12 px shows it, top
        // 0 clears it; an empty list also clears it.
        if (firstVisibleItem == 0) {
            if ((arg0.getChildAt(0) != null && arg0.getChildAt(0).getTop() < 0)) {
                // The foreground is only set or cleared when its state changes, so the drawable is
                // not reloaded on every scroll callback.
                if (layout.getForeground() == null) {
                    layout.setForeground(context.getResources().getDrawable(
                            R.drawable.long_text_chooser_text_shadow));
                }
            } else {
                if (layout.getForeground() != null) {
                    layout.setForeground(null);
                }
            }
        } else {
            if (layout.getForeground() == null) {
                layout.setForeground(context.getResources().getDrawable(
                        R.drawable.long_text_chooser_text_shadow));
            }
        }
    }
}
