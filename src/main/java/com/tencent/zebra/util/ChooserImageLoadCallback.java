/*
 * Carries one row's adapter, view holder and item from the image load back to the UI thread. Each
 * result builds a fresh Handler on the main looper and posts a runnable constructed from this
 * callback: HideProgressRunnable on success, ShowDownloadButtonRunnable on failure.
 */
package com.tencent.zebra.util;

import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.opensource.loadimage.ImageLoadCallback;

import java.io.File;

/**
 * Posts download results to the main looper, so the row's views are changed on the UI thread
 * whatever thread the loader calls back on.
 */
class ChooserImageLoadCallback implements ImageLoadCallback {
    final ChooserListAdapter adapter;
    final ChooserViewHolder holder;
    final ChooserItem item;

    ChooserImageLoadCallback(ChooserListAdapter adapter, ChooserViewHolder holder, ChooserItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSuccess(File file) {
        (new Handler(Looper.getMainLooper())).post(new HideProgressRunnable(this));
    }

    @Override
    public void onFailure(Exception e) {
        (new Handler(Looper.getMainLooper())).post(new ShowDownloadButtonRunnable(this, this));
    }
}
