/*
 * Tests the watermark browser opened from the camera screen. It is a parent pager of category tabs
 * (ThumbParentFragment), each holding a child pager of grid pages, and the helpers find both
 * levels by FragmentPagerAdapter tags. Picking a watermark adds a recent tab at position 0,
 * shifting every category one place right, and the browser keeps the focus and highlight on the
 * picked cell. A long click enters a refresh mode that rebuilds only the focused and recent tabs.
 */
package com.tencent.zebra.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.watermark.WatermarkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The watermark browser on the camera screen, its paging and highlight rules. */
@RunWith(RobolectricTestRunner.class)
public class ThumbBrowserTest
{
    private CameraActivity activity;

    @Before
    public void openBrowser()
    {
        // Cleared preferences mean no recent tab at start: five tabs before a pick and six after.
        if (DataStore.getInstance() != null)
        {
            DataStore.getInstance().getPrefs().edit().clear().commit();
        }
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.camera_watermark).performClick();
        idle();
    }

    /**
     * Only the main looper is drained here; the browser's work is asserted to land there.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Positions count the recent tab once it exists, so the same category has a different index
     * before and after a pick.
     */
    private ThumbParentFragment tab(int position)
    {
        return (ThumbParentFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_parent_pager + ":" + position);
    }

    private static ViewGroup grid(ThumbParentFragment tab, int page)
    {
        Fragment child = tab.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_child_pager + ":" + page);
        return (ViewGroup) child.getView().findViewById(R.id.thumb_gridview);
    }

    /**
     * The clickable thumbnail container inside grid cell index on the given page.
     */
    private static View cell(ThumbParentFragment tab, int page, int index)
    {
        return grid(tab, page).getChildAt(index).findViewById(R.id.thumb_grid_item_thumbnail_container);
    }

    /**
     * The resource the cell's background came from, to tell the checked background from others.
     */
    private static int checkedBackground(View cell)
    {
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesThroughACategoryAndPicksAWatermark()
    {
        ThumbParentViewPager pager = activity.getThumbParentViewPager();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("TIME", pager.getAdapter().getPageTitle(0));
        assertEquals("HOT", pager.getAdapter().getPageTitle(4));
        View titles = activity.findViewById(R.id.thumb_title_indicator);
        assertEquals(View.VISIBLE, titles.getVisibility());
        // The title indicator hides after two seconds, becoming invisible rather than gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, titles.getVisibility());

        // Twelve watermarks: two pages, nine and three.
        ThumbParentFragment time = tab(0);
        assertEquals(View.VISIBLE, time.getIndicator().getVisibility());
        // Twelve watermarks split nine to a page: nine cells on page 0 and three on page 1.
        assertEquals(9, grid(time, 0).getChildCount());
        time.getIndicator().setCurrentItem(1);
        idle();
        assertEquals(3, grid(time, 1).getChildCount());
        cell(time, 1, 0).performClick();
        idle();

        // After the pick there are six tabs and the time category sits at index 1, still focused
        // on child page 1 with the picked cell checked; the new recent tab at 0 holds that
        // watermark first.
        assertEquals("timeCity", WatermarkManager.getInstance().getCurrentWatermarkId());
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        time = tab(1);
        assertEquals(1, time.getViewPager().getCurrentItem());
        assertEquals(R.drawable.thumb_griditem_checked_bg, checkedBackground(cell(time, 1, 0)));
        assertEquals("timeCity", ((MarkRecord) cell(tab(0), 0, 0).getTag()).getFileName());
        // The mood tab's five fit one page: its dots hide but keep their room.
        assertEquals(View.INVISIBLE, tab(2).getIndicator().getVisibility());
    }

    @Test
    public void tabsBeforeTheFocusedOneOpenOnTheirLastPage()
    {
        // Before any pick, tab 1 is the mood category.
        activity.getThumbParentViewPager().setCurrentItem(1);
        idle();
        cell(tab(1), 0, 3).performClick();
        idle();

        // The pick adds the recent tab, so mood moves to 2 and keeps focus with cell 3 checked,
        // while the time tab before it opens on its last page, page 1.
        assertEquals("mood", tab(2).getTid());
        assertEquals(2, activity.getThumbParentViewPager().getCurrentItem());
        assertEquals(R.drawable.thumb_griditem_checked_bg, checkedBackground(cell(tab(2), 0, 3)));
        assertEquals(1, tab(1).getViewPager().getCurrentItem());
    }

    @Test
    public void refreshModeRebuildsOnlyTheFocusedAndRecentTabs()
    {
        // This first pick creates the recent tab, so time becomes tab 1 and mood tab 2.
        cell(tab(0), 0, 0).performClick();
        idle();
        ThumbParentFragment time = tab(1);
        time.getIndicator().setCurrentItem(1);
        idle();
        ThumbParentFragment mood = tab(2);
        ThumbParentFragment recent = tab(0);

        // A long click enters refresh mode: the recent and focused time tabs are new fragment
        // instances afterwards, and mood is the same instance.
        cell(time, 1, 0).performLongClick();
        idle();
        assertSame(mood, tab(2));
        assertNotSame(recent, tab(0));
        assertNotSame(time, tab(1));
        time = tab(1);
        // The rebuilt time tab reopens on the page that was showing.
        assertEquals(1, time.getViewPager().getCurrentItem());
        View button = grid(time, 1).getChildAt(2).findViewById(R.id.thumb_grid_item_btn);
        // In refresh mode the time tab's cell shows its button, and the recent tab's first cell
        // does not.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, grid(tab(0), 0).getChildAt(0).findViewById(R.id.thumb_grid_item_btn).getVisibility());

        // The button leaves timeClassic as the current watermark and two cells in the recent tab,
        // again without rebuilding mood.
        button.performClick();
        idle();
        assertEquals("timeClassic", WatermarkManager.getInstance().getCurrentWatermarkId());
        assertEquals(2, grid(tab(0), 0).getChildCount());
        assertSame(mood, tab(2));
    }
}
