/*
 * Tests face watermarks two ways: end to end through the camera activity, where a picked face
 * watermark draws on faces the camera device reports, and directly on a FaceWatermarkView built
 * for faceCharm whose first item has been replaced. charmView changes the watermark store's cached
 * data in place, which is why dropChangedItems clears that cache after every test. draw passes
 * faces to updateFaces and reads back the view's bitmap, so pixel checks use face-box coordinates
 * directly. settle idles every looper several times so work that posts more work across threads is
 * finished.
 */
package com.tencent.zebra.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.device.CameraDevice;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.FaceArrayElement;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Face watermarks on the camera screen, and FaceWatermarkView's drawing rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceWatermarkViewTest
{
    /**
     * Colour expected where the smile is drawn, compared after alpha is forced to full.
     */
    private static final int SMILE = Color.rgb(255, 214, 0);
    /**
     * Colour expected where crown.png is drawn, compared after alpha is forced to full.
     */
    private static final int CROWN = Color.rgb(255, 193, 7);

    @After
    public void dropChangedItems()
    {
        // Undoes charmView's edits to the cached faceCharm data, which would otherwise reach later
        // tests.
        ImageLoaderProvider.getInstance().getWatermarkStore().clearCache();
    }

    /** Runs what the main thread and the edit engine's thread have queued, and what that queues. */
    private static void settle()
    {
        // Three passes over all loopers: each idle can queue work on another looper, and work
        // queued more than three hops later stays pending.
        for (int i = 0; i < 3; i++)
        {
            for (Looper looper : ShadowLooper.getAllLoopers())
            {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void pickedFaceWatermarkDrawsOnTheFacesTheCameraSees()
    {
        DataStore.init(RuntimeEnvironment.getApplication());
        DataStore.getInstance().getPrefs().edit().clear().putBoolean("guide_shown", true).commit();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.camera_watermark).performClick();
        // Page 3 of the thumb pager; its fragment is found by the tag a FragmentPagerAdapter gives
        // its pages, android:switcher:, the pager id and the position.
        activity.getThumbParentViewPager().setCurrentItem(3, false);
        // Runs the pager's pending work so the page fragments are attached before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fun = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_parent_pager + ":3");
        Fragment page = fun.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.thumb_child_pager + ":0");
        // The scan overlay loops: from now on frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        ((ViewGroup) page.getView().findViewById(R.id.thumb_gridview)).getChildAt(1)
                .findViewById(R.id.thumb_grid_item_thumbnail_container).performClick();
        settle();

        // No one in front of the camera: the scan overlay runs.
        View scan = activity.findViewById(R.id.guide_layer);
        assertEquals(View.VISIBLE, scan.getVisibility());
        FaceWatermarkView view = (FaceWatermarkView) ((ViewGroup) activity.findViewById(R.id.face_layer)).getChildAt(0);

        // The private cameraDevice field is read by reflection so the test can report faces as the
        // camera would.
        CameraDevice camera = ReflectionHelpers.getField(activity, "cameraDevice");
        // Two faces as x, y, width, height: 100 by 120 at 40,60 and 80 by 100 at 180,80.
        camera.showFace(40, 60, 100, 120);
        camera.showFace(180, 80, 80, 100);
        // Moves the main clock on by 500 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        assertEquals(View.GONE, scan.getVisibility());
        // The smile sits at the bottom right of the larger face.
        assertEquals(SMILE, view.getBitmap().getPixel(138, 178) | 0xff000000);
        // 30,50 is left of and above both faces, so it must stay fully transparent.
        assertEquals(0, view.getBitmap().getPixel(30, 50));
        assertEquals("-2", WatermarkConfig.getInstance().getValue("faceLevelString"));
        // After the next frame the watermark's text is the one its level picks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View text = ((ViewGroup) activity.findViewById(R.id.watermark_layer)).getChildAt(0);
        assertEquals("Happy faces!", ((SingleRotateTextView) text).getText());
        // -2 for the level keys with -3 for faceTwinString matches level 2 in
        // EditMessageHandlerTest's table.
        assertEquals("-3", WatermarkConfig.getInstance().getValue("faceTwinString"));
    }

    /**
     * beauty is 88 for every face; only the box changes between faces.
     */
    private static QQFaceNode face(int x, int y, int w, int h)
    {
        QQFaceNode face = new QQFaceNode();
        face.x = x;
        face.y = y;
        face.w = w;
        face.h = h;
        face.beauty = 88;
        return face;
    }

    /** A face view of faceCharm (three faces at most) with item as its first item, and its score text or not. */
    private static FaceWatermarkView charmView(String item, boolean withScore) throws Exception
    {
        // Both managers must be initialised before the store is read and the view is built.
        DataStore.init(RuntimeEnvironment.getApplication());
        DisplayManager.getInstance().init(RuntimeEnvironment.getApplication());
        FaceArrayElement faces = ImageLoaderProvider.getInstance().getWatermarkStore()
                .getWatermarkData("faceCharm").faceArrayElement;
        // Swaps the first item in the cached data itself, so the view built below reads the
        // changed item.
        faces.items.put(faces.itemIds[0], new WatermarkItem(new JSONObject(item)));
        if (!withScore)
        {
            // Nulling the second id removes the score text, so only the first item is drawn.
            faces.itemIds[1] = null;
        }
        return new FaceWatermarkView(RuntimeEnvironment.getApplication(), "faceCharm");
    }

    private static Bitmap draw(FaceWatermarkView view, QQFaceNode... faces)
    {
        // The other updateFaces arguments stay at 0 and false in every test.
        view.updateFaces(faces, 0, false, 0);
        return view.getBitmap();
    }

    @Test
    public void drawsOnTheLargestFacesUpToTheLimitAndClearsWhenTheyGo() throws Exception
    {
        FaceWatermarkView view = charmView(
                "{'type':'image','imagePath':'crown.png','alignment':4,'imageWidth':20,'imageHeight':20}", true);
        draw(view, face(60, 10, 200, 200));
        // Four faces, one more than the limit: the smallest gets no crown at its centre.
        Bitmap drawn = draw(view, face(10, 10, 40, 40), face(60, 10, 200, 200), face(10, 250, 120, 120),
                face(200, 250, 80, 80));
        // The 40 by 40 face at 10,10 is the smallest of four, one over the limit of three; 31,31
        // sits next to its centre 30,30 and stays empty.
        assertEquals(0, drawn.getPixel(31, 31));
        // Alignment 4 puts the crown's top-left corner at the face centre, so each check reads one
        // pixel past it: the 200 face's centre 160,110 gives 161,111, and likewise 71,311 and
        // 241,291.
        assertEquals(CROWN | 0xff000000, drawn.getPixel(161, 111));
        assertEquals(CROWN | 0xff000000, drawn.getPixel(71, 311));
        assertEquals(CROWN | 0xff000000, drawn.getPixel(241, 291));

        // No faces clears the drawing; drawn is read again, so this relies on getBitmap handing
        // back the same bitmap object each time.
        draw(view);
        assertEquals(0, drawn.getPixel(161, 111));
    }

    @Test
    public void alignmentAnchorsTheItemOnTheFaceBox() throws Exception
    {
        // Alignments 0 to 8 form a 3 by 3 grid on the face box: column alignment % 3, row
        // alignment / 3, in steps of half the box.
        for (int alignment = 0; alignment < 9; alignment++)
        {
            FaceWatermarkView view = charmView("{'type':'image','imagePath':'crown.png','alignment':" + alignment
                    + ",'imageWidth':10,'imageHeight':10}", false);
            Bitmap drawn = draw(view, face(50, 50, 200, 100));
            // For the 200 by 100 face at 50,50, alignment 5 gives x 50 + 2 * 100 = 250 and y 50 +
            // 1 * 50 = 100, the middle of the right edge; the item's top-left sits there, so 2
            // pixels right and down is inside it and 2 left and up is outside.
            int x = 50 + alignment % 3 * 100;
            int y = 50 + alignment / 3 * 50;
            assertEquals("alignment " + alignment, CROWN | 0xff000000, drawn.getPixel(x + 2, y + 2));
            assertEquals("alignment " + alignment, 0, drawn.getPixel(x - 2, y - 2));
        }
    }

    private static int inkWidth(Bitmap drawn)
    {
        // All pixels in row order, so index i lies in column i % width.
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // left starts at the width and right at 0, so an empty bitmap gives minus the width.
        int left = drawn.getWidth();
        int right = 0;
        for (int i = 0; i < pixels.length; i++)
        {
            if (pixels[i] != 0)
            {
                left = Math.min(left, i % drawn.getWidth());
                right = Math.max(right, i % drawn.getWidth());
            }
        }
        return right - left;
    }

    @Test
    public void textSizeFollowsTheFaceWithinTheItemsBounds() throws Exception
    {
        // Size 20 for a face 200 wide, kept within 10..30: faces 40 and 100 wide both give 10, 300 and 400 both 30.
        int[] faceWidths = {40, 100, 200, 300, 400};
        int[] inkWidths = new int[faceWidths.length];
        for (int i = 0; i < faceWidths.length; i++)
        {
            FaceWatermarkView view = charmView(
                    "{'type':'text','alignment':0,'textSize':20,'minTextSize':10,'maxTextSize':30}", false);
            // Every face is 50 tall at 20,100; only its width changes between runs.
            inkWidths[i] = inkWidth(draw(view, face(20, 100, faceWidths[i], 50)));
        }
        // Clamped sizes at both ends give equal ink widths, while the middle width must differ
        // from both neighbours, showing the size follows the face between the bounds.
        assertEquals(inkWidths[0], inkWidths[1]);
        assertEquals(inkWidths[3], inkWidths[4]);
        assertNotEquals(inkWidths[1], inkWidths[2]);
        assertNotEquals(inkWidths[2], inkWidths[3]);
    }

    @Test
    public void storedShapeValuesGiveTheirShapesAndOthersACircle()
    {
        // Any value other than 0 and 1, such as 7, gives CIRCLE.
        assertEquals(ShapeType.CIRCLE, ShapeType.fromValue(0));
        assertEquals(ShapeType.RECT, ShapeType.fromValue(1));
        assertEquals(ShapeType.CIRCLE, ShapeType.fromValue(7));
    }
}
