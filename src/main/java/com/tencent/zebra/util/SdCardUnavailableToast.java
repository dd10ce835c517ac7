/*
 * Runnable that shows a short toast with the storage-unavailable error string, using the stored
 * context; it holds no other state.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;

/**
 * 无可用状态提示
 */
final class SdCardUnavailableToast implements Runnable
{

    final Context context;

    SdCardUnavailableToast(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        Toast.makeText(context, R.string.error_sdcard_unavailable, Toast.LENGTH_SHORT)
                .show();
    }

}
