package com.tencent.zebra.util;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one chooser row's views.
 */
class ChooserViewHolder2 {
    FrameLayout container;
    TextView title;
    ImageView image;
    TextView button;
    final ChooserListAdapter adapter;

    ChooserViewHolder2(ChooserListAdapter adapterObj) {
        this.adapter = adapterObj;
    }

    /**
     * Returns a new holder pointing at the same views; it is passed to download callbacks.
     */
    ChooserViewHolder2 copy() {
        ChooserViewHolder2 copiedHolder = new ChooserViewHolder2(this.adapter);
        copiedHolder.container = this.container;
        copiedHolder.title = this.title;
        copiedHolder.image = this.image;
        copiedHolder.button = this.button;
        return copiedHolder;
    }
}
