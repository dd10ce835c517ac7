package com.tencent.zebra.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.JIZHIMEIYAN.camera.R;

/**
 * Shows a shadow foreground on the layout whenever the list is not scrolled to its very top.
 */
final class ListScrollShadowListener2
        implements AbsListView.OnScrollListener {
    final FrameLayout layout;
    final Context context;

    ListScrollShadowListener2(FrameLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the first row, the shadow shows only while that row is partly scrolled above the list
        // edge, i.e. its top is negative.
        if (firstVisibleItem == 0) {
            if ((view.getChildAt(0) != null) && (view.getChildAt(0).getTop() < 0)) {
                // The foreground is checked first so the drawable is not reloaded on every scroll
                // callback.
                if (this.layout.getForeground() != null) {
                    return;
                }
                this.layout.setForeground(this.context.getResources().getDrawable(R.drawable.long_text_chooser_text_shadow));
                return;
            }
            if (this.layout.getForeground() != null) {
                this.layout.setForeground(null);
            }
            return;
        }
        if (this.layout.getForeground() != null) {
            return;
        }
        this.layout.setForeground(this.context.getResources().getDrawable(R.drawable.long_text_chooser_text_shadow));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
