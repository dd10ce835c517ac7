/*
 * Clears the shared image loader's cache and turns the loader back on once a chooser dialog
 * closes.
 */
package com.tencent.zebra.util;

import android.content.DialogInterface;

import com.tencent.zebra.logic.image.ImageLoaderProvider;

final class ChooserDismissListener
        implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ImageLoaderProvider.getInstance().clearCache();
        ImageLoaderProvider.getInstance().getImageLoader().setEnabled(true);
    }
}
