package com.tencent.zebra.opensource.pullrefresh.internal;

import android.os.Build;
import android.view.View;

/**
 * Runs a runnable on a view's next animation frame: View.postOnAnimation from Jelly Bean on, a
 * 16 ms delayed post (about one frame at 60 fps) before it.
 */
public class ViewCompat
{
    private static final long FRAME_DELAY = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            view.postOnAnimation(runnable);
        }
        else
        {
            view.postDelayed(runnable, FRAME_DELAY);
        }
    }
}
