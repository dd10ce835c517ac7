/*
 * Reaches the folder browser as a user would, through the camera's settings button and then the
 * save-folder entry, building each started activity from the intent its parent queued. Each test
 * first makes a folder on disk without the list knowing, then drags the list with hand-built touch
 * events, so the new folder can only appear through a refresh the pull starts. The header's place
 * is read from its top padding: minus headerHeight hides it and 0 shows it as the first row, and
 * settleAt advances main-looper time until the padding reaches a target.
 */
package com.tencent.zebra.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.ui.settings.FileBrowserActivity;
import com.tencent.zebra.ui.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pull list of the save-folder browser, opened from the camera screen through settings. */
@RunWith(RobolectricTestRunner.class)
public class PullableListViewTest
{
    /**
     * Set by openFileBrowser, which every test must call first.
     */
    private Activity browser;
    private PullableListView list;

    private void openFileBrowser()
    {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_save_folder).performClick();
        browser = Robolectric.buildActivity(FileBrowserActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        list = (PullableListView) browser.findViewById(R.id.file_browser_list);
        // Runs work the browser posted while starting, so the list is complete before tests read
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at the list's top, moved down by the given distance and let go. */
    private void pull(int distance)
    {
        long down = SystemClock.uptimeMillis();
        // All three events share the down time; move and up follow 50 and 100 ms later at the same
        // x, so only the vertical distance differs between pulls.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    /** Runs the header's scroll frames until it rests at the given place. */
    private void settleAt(int scroll) throws InterruptedException
    {
        // At most 100 rounds of a 10 ms real sleep plus 20 ms of looper time; the assertion after
        // the loop fails if the padding never reaches scroll.
        for (int i = 0; i < 100 && list.headerView.getPaddingTop() != scroll; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(scroll, list.headerView.getPaddingTop());
    }

    private List<String> names()
    {
        List<String> names = new ArrayList<String>();
        // Starts after the header rows so only folder entries are collected, each by its toString.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
        {
            names.add(list.getItemAtPosition(i).toString());
        }
        return names;
    }

    private File newFolderOnDisk()
    {
        String shown = ((TextView) browser.findViewById(R.id.file_browser_path)).getText().toString();
        // The nanoTime suffix makes a name no earlier run has left behind, so it can't already be
        // listed.
        File folder = new File(shown, "made elsewhere " + System.nanoTime());
        // mkdirs returns false if the folder exists or can't be made, which stops the test here.
        assertTrue(folder.mkdirs());
        return folder;
    }

    @Test
    public void headerPulledFullyOutRefreshesTheFoldersAndStaysAsTheFirstRow() throws Exception
    {
        openFileBrowser();
        // The header must have been measured; with a height of 0 every pull distance below would
        // be 0.
        assertTrue(list.headerHeight > 0);
        assertEquals(HeaderState.STATE_NO_HEADER, list.headerState);
        assertEquals(-list.headerHeight, list.headerView.getPaddingTop());
        File folder = newFolderOnDisk();
        assertFalse(names().contains(folder.getName()));

        // Three header heights down counts as fully out, and the refresh has already happened when
        // the up event returns, before any scroll frame runs.
        pull(3 * list.headerHeight);
        assertTrue(names().contains(folder.getName()));
        settleAt(0);
        assertEquals(HeaderState.STATE_STATIC_HEADER, list.headerState);
    }

    @Test
    public void headerLetGoPartWaySlidesBackOutOfSightWithoutARefresh() throws Exception
    {
        openFileBrowser();
        File folder = newFolderOnDisk();

        // Only one header height down, so the header stays in STATE_NO_HEADER and the list isn't
        // reloaded.
        pull(list.headerHeight);
        assertEquals(HeaderState.STATE_NO_HEADER, list.headerState);
        settleAt(-list.headerHeight);
        assertFalse(names().contains(folder.getName()));
    }
}
