/*
 * Turns a row's button into a download prompt. It sets the download label, stops any running
 * animated background and swaps in the static download icon. It then attaches a
 * RetryDownloadClickListener that reuses this runnable's callback and listener, and makes the
 * button visible.
 */
package com.tencent.zebra.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.opensource.loadimage.ImageLoadCallback;

class ShowDownloadButtonRunnable implements Runnable {
    final ImageLoadCallback listener;
    final ChooserImageLoadCallback callback;

    ShowDownloadButtonRunnable(ChooserImageLoadCallback callback, ImageLoadCallback listener) {
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.callback.holder.button.setText(R.string.download);
        Drawable background = this.callback.holder.button.getBackground();
        if (background != null && background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }

        this.callback.holder.button.setBackgroundResource(R.drawable.btn_icon_download);
        this.callback.holder.button.setOnClickListener(new RetryDownloadClickListener(this));
        // 0 is View.VISIBLE.
        this.callback.holder.button.setVisibility(0);
    }
}
