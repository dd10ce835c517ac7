/*
 * Hides the download button of the callback's holder and stops its background animation if that
 * background is an AnimationDrawable, such as the one RetryDownloadClickListener starts.
 */
package com.tencent.zebra.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class HideProgressRunnable implements Runnable {
    final ChooserImageLoadCallback callback;

    HideProgressRunnable(ChooserImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.holder.button.setVisibility(View.GONE);
        Drawable background = this.callback.holder.button.getBackground();
        if (background != null && background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }

    }
}
