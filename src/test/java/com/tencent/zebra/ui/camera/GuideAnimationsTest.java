/*
 * Tests the guide layer on the camera screen: the first-use guide that changes with each tap and
 * then stays hidden on later launches, and the scan overlay whose text frames loop until the guide
 * is hidden. Each helper call builds a new CameraActivity, so state kept between launches shows in
 * a second launch.
 */
package com.tencent.zebra.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.store.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide overlays on the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideAnimationsTest
{
    private static RelativeLayout launchGuideLayer()
    {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        return (RelativeLayout) camera.findViewById(R.id.guide_layer);
    }

    /**
     * The drawable resource an ImageView child was inflated from, read through its Robolectric
     * shadow; the child must be an ImageView.
     */
    private static int resourceOf(View child)
    {
        return shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstUseShowsSwipeClickAndMoveGuidesOneTapEachThenNeverAgain()
    {
        // Removing "guide_shown" makes the launch count as first use; on the very first test run
        // there may be no DataStore yet and nothing to remove.
        if (DataStore.getInstance() != null)
        {
            DataStore.getInstance().getPrefs().edit().remove("guide_shown").commit();
        }
        RelativeLayout layer = launchGuideLayer();
        assertTrue(layer.isShown());
        assertEquals(1, layer.getChildCount());
        // The first step is one child whose frame animation is already running.
        assertTrue(((AnimationDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).isRunning());

        layer.performClick();
        assertEquals(2, layer.getChildCount());
        assertEquals(R.drawable.click_guide, resourceOf(layer.getChildAt(0)));

        layer.performClick();
        // The third step has four children, the first being the move guide and the second left
        // invisible.
        assertEquals(4, layer.getChildCount());
        assertEquals(R.drawable.move_guide, resourceOf(layer.getChildAt(0)));
        assertEquals(View.INVISIBLE, layer.getChildAt(1).getVisibility());

        layer.performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, layer.getChildCount());
        // The static flag is set once the guide is dismissed and its animations stopped.
        assertTrue(GuideAnimations.animationsCancelled);

        // A fresh launch keeps the layer gone, so the dismissal is remembered across launches.
        assertEquals(View.GONE, launchGuideLayer().getVisibility());
    }

    @Test
    public void scanOverlayLoopsItsTextFramesUntilHidden()
    {
        RelativeLayout layer = launchGuideLayer();
        // Hidden first so the scan overlay is built on an empty layer, which gives exactly its
        // three children.
        GuideAnimations.hideGuide(layer);
        GuideAnimations.showScanAnimation(layer, layer.getContext());
        assertEquals(3, layer.getChildCount());
        // The third child is a RelativeLayout whose first child holds the scan text frames.
        ImageView scanText = (ImageView) ((RelativeLayout) layer.getChildAt(2)).getChildAt(0);
        AnimationDrawable frames = (AnimationDrawable) scanText.getDrawable();
        assertTrue(frames.isRunning());
        assertEquals(2, frames.getNumberOfFrames());

        GuideAnimations.hideGuide(layer);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, layer.getChildCount());
    }
}
