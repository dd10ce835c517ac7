/*
 * Holds the views of one chooser row. The view fields start null and are set after construction;
 * only adapter is fixed at construction. copy makes a second holder object with the same view
 * references, so reassigning this holder's fields later leaves the copy's fields unchanged.
 */
package com.tencent.zebra.util;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one chooser row's views.
 */
class ChooserViewHolder {
    FrameLayout container;
    TextView title;
    ImageView image;
    TextView button;
    final ChooserListAdapter adapter;

    ChooserViewHolder(ChooserListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns a new holder pointing at the same views; it is passed to download callbacks.
     */
    ChooserViewHolder copy() {
        ChooserViewHolder copiedHolder = new ChooserViewHolder(this.adapter);
        copiedHolder.container = this.container;
        copiedHolder.title = this.title;
        copiedHolder.image = this.image;
        copiedHolder.button = this.button;
        return copiedHolder;
    }
}
