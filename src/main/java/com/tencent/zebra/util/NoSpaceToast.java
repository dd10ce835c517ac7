/*
 * Runnable that shows a short toast with the not-enough-space error string, using the stored
 * context.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;

/**
 * 无可用空间提示
 */
final class NoSpaceToast implements Runnable
{

    final Context context;

    NoSpaceToast(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        Toast.makeText(context, R.string.error_sdcard_not_enough_space, Toast.LENGTH_SHORT)
                .show();
    }

}
