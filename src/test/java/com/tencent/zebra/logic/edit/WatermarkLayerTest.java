/*
 * Robolectric tests that launch the camera screen and read the watermark layer's item views: which
 * watermark shows first, its date and place texts, switching to another watermark through the
 * browser, and how camera reports fade, move and turn the layer. Each launch starts from cleared
 * preferences and a preset location place. settle() runs the DialectSync looper thread and the
 * main looper before assertions, so work posted on either has landed before item views are read.
 */
package com.tencent.zebra.logic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.device.CameraDevice;
import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The watermark layer on the camera screen, driven by the edit engine. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkLayerTest
{
    /**
     * Replaced by every launch(), including the second launch inside the move-and-turn test.
     */
    private CameraActivity activity;
    private WatermarkBaseLayout layer;

    @Before
    public void launch()
    {
        // DataStore may not exist before the first launch, so preferences are cleared only when it
        // does; clearing makes the layer start on its default first watermark.
        if (DataStore.getInstance() != null)
        {
            DataStore.getInstance().getPrefs().edit().clear().commit();
        }
        // Set before the activity is built, so the place is already there when the layer first
        // fills its texts.
        SosoMapLocation.getInstance().place = "Harbour Road";
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        layer = (WatermarkBaseLayout) activity.findViewById(R.id.watermark_layer);
        settle();
    }

    /**
     * Two rounds of draining the DialectSync looper and then the main looper, so work that one
     * round posts onto the other looper is also run before returning.
     */
    static void settle()
    {
        for (int i = 0; i < 2; i++)
        {
            shadowOf(DialectSync.getInstance().looperThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only SingleRotateTextView items are collected, so indexes count text items alone; an image
     * item such as the night watermark's PowerImageView is skipped.
     */
    private ArrayList<String> texts()
    {
        ArrayList<String> texts = new ArrayList<String>();
        for (View view : layer.getItemViews())
        {
            if (view instanceof SingleRotateTextView)
            {
                texts.add(((SingleRotateTextView) view).getText());
            }
        }
        return texts;
    }

    @Test
    public void pickedWatermarkShowsTodayAndItsStoredText()
    {
        // Today's date, in the form the date item is expected to show.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The first watermark shows at the start: its time, date and the located place.
        assertEquals("timeClassic", layer.getWatermarkId());
        assertEquals(today, texts().get(1));
        assertEquals("Harbour Road", texts().get(2));

        // Stored before the pick, so the night watermark shows this text as its first text item.
        WatermarkConfig.getInstance().putValue("nightText", "Sweet dreams");
        activity.findViewById(R.id.camera_watermark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Parent pager pages are found by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives them; position 0 is the time category.
        Fragment time = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_parent_pager + ":0");
        ((com.tencent.zebra.ui.camera.ThumbParentFragment) time).getIndicator().setCurrentItem(1);
        // Drained so the category's second grid page exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Cell 2 on child page 1 is the third watermark on the category's second page.
        Fragment page = time.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_child_pager + ":1");
        ((ViewGroup) page.getView().findViewById(R.id.thumb_gridview)).getChildAt(2)
                .findViewById(R.id.thumb_grid_item_thumbnail_container).performClick();
        settle();

        assertEquals("timeNight", layer.getWatermarkId());
        // Three item views that are also the layer's only children: two texts and an image, so
        // texts() holds two entries here.
        assertEquals(3, layer.getChildCount());
        assertEquals(3, layer.getItemViews().size());
        assertTrue(layer.getItemViews().get(2) instanceof PowerImageView);
        assertEquals("Sweet dreams", texts().get(0));
        assertEquals(today, texts().get(1));
    }

    @Test
    public void cameraMovesAndTurnsTheWatermarkAndReopeningSnapsItBack()
    {
        // Item 1 is the date text; its left margin is the reference for the shift.
        View date = layer.getItemViews().get(1);
        int left = ((RelativeLayout.LayoutParams) date.getLayoutParams()).leftMargin;
        // The activity's cameraDevice field is private, so it is read by reflection to push
        // reports into it.
        CameraDevice camera = ReflectionHelpers.getField(activity, "cameraDevice");
        camera.reportActive(true);
        // A shift of (30, -20) moves the date item right by 30: its left margin goes from left to
        // left + 30.
        camera.reportShift(30, -20);
        // The assertion below expects an 80-degree report to turn the text to -90.
        camera.reportOrientation(80.0);
        settle();
        // While the camera reports active, the whole layer is half transparent.
        assertEquals(0.5f, layer.getAlpha(), 0f);
        assertEquals(left + 30, ((RelativeLayout.LayoutParams) date.getLayoutParams()).leftMargin);
        assertEquals(-90f, ((SingleRotateTextView) date).getTextRotation(), 0f);

        camera.reportActive(false);
        // Opened again, the camera screen shows the watermark at its own place.
        launch();
        assertEquals(1f, layer.getAlpha(), 0f);
        date = layer.getItemViews().get(1);
        assertEquals(left, ((RelativeLayout.LayoutParams) date.getLayoutParams()).leftMargin);
        camera.reportOrientation(0);
        settle();
    }
}
