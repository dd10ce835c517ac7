/*
 * A Robolectric test of the share list dialog on the camera screen. tap and drag build
 * MotionEvents and dispatch them to the dialog's HorizontalListView, then advance the main looper
 * by one second so the list's posted and delayed work runs. The test drags the row left by its own
 * width, taps the child that has come in at the end and expects an authorize view in a new dialog,
 * with the list dialog closed. It then reopens the dialog, taps the first child and expects the
 * mobile_qzone_not_installed toast, a closed dialog and DialogUtils.beClosed set.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.foundation.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The share list dialog on the camera screen: a tap on a platform in its row shares through it and
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareListDialogTest
{
    private static void tap(View list, View item)
    {
        // getLocationOnScreen fills this array with x then y.
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        // The centre of the item: an item at (100, 0) that is 80 wide and 60 high gives x 140, y
        // 30.
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the list sees a tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock by one second lets callbacks that the list posts with a delay under
        // a second run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Drags the row by dx in a few moves, as a finger does. */
    private static void drag(View list, View from, int dx)
    {
        int[] at = new int[2];
        from.getLocationOnScreen(at);
        float y = at[1] + from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts at the item's left edge, halfway down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], y, 0));
        for (int i = 1; i <= 4; i++)
        {
            // Four moves 200 ms apart, each a quarter of dx further; for dx = -480 they reach x -
            // 120, x - 240, x - 360 and x - 480.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, MotionEvent.ACTION_MOVE, at[0] + dx * i / 4f, y, 0));
        }
        // The finger lifts 1 s after the down at the full offset, and the idle then lets the
        // scroll settle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, at[0] + dx, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tapOnAPlatformSharesAndCloses() throws Exception
    {
        ShareTestSupport.freshStore();
        String path = ShareTestSupport.picture().getPath();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.showShareDialog(path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling first lets the list lay out its children before they are counted.
        ShadowLooper.idleMainLooper();
        HorizontalListView list = (HorizontalListView) dialog.findViewById(R.id.share_list);
        assertTrue(list.getChildCount() > 0);

        View last = list.getChildAt(list.getChildCount() - 1);
        // Dragging by minus the list's width scrolls the row left by one full width.
        drag(list, last, -list.getWidth());
        // After the drag, the last child is a different view.
        View sina = list.getChildAt(list.getChildCount() - 1);
        assertTrue(sina != last);
        tap(list, sina);
        // The tap opens a new dialog whose content holds a view tagged "authorize", and the share
        // list dialog has closed.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("authorize") != null);
        assertFalse(dialog.isShowing());

        camera.showShareDialog(path);
        dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        list = (HorizontalListView) dialog.findViewById(R.id.share_list);
        tap(list, list.getChildAt(0));
        // Tapping the first platform ends in the mobile_qzone_not_installed toast and still closes
        // the dialog.
        assertEquals(camera.getString(R.string.mobile_qzone_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // beClosed is a static flag of DialogUtils that is true after this close.
        assertTrue(DialogUtils.beClosed);
    }
}
