/*
 * Retry handler that ShowDownloadButtonRunnable puts on the download button. It clears the button
 * label and restarts the download of the callback's item into the same download path, using the
 * listener the runnable was built with. It then shows an animated downloading drawable as the
 * button background.
 */
package com.tencent.zebra.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.watermark.WatermarkImageUtil;

class RetryDownloadClickListener implements View.OnClickListener {
    final ShowDownloadButtonRunnable parent;

    RetryDownloadClickListener(ShowDownloadButtonRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.callback.holder.button.setText((CharSequence) null);
        this.parent.callback.adapter.imageLoader.downloadImage(AddressUtil.RES_SERVER_URL + "/" + this.parent.callback.item.getRemotePath(), this.parent.callback.holder.image, WatermarkImageUtil.getDownloadPath(this.parent.callback.item.getFolder(), this.parent.callback.item.getImageName()), this.parent.listener);
        AnimationDrawable downloading = (AnimationDrawable)this.parent.callback.adapter.activity.getResources().getDrawable(R.drawable.btn_icon_downloading);
        // setBackground exists only from API 16 onward, so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.parent.callback.holder.button.setBackground(downloading);
        } else {
            this.parent.callback.holder.button.setBackgroundDrawable(downloading);
        }

        // The animation is started after it is attached; HideProgressRunnable or
        // ShowDownloadButtonRunnable later stops it.
        downloading.start();
    }
}
