/*
 * Drives the camera activity under Robolectric with native graphics to check what the shutter
 * saves and how back leads to exiting. Before every test, launch empties the app store, marks
 * external storage mounted, builds the activity and waits until the watermark layer has item
 * views, so later pixel checks have text to find. shootUntil clicks the shutter and pumps the main
 * looper until the anniversary manager is ready and either a started activity or a given toast
 * appears. Free space is faked per test through ShadowStatFs, and that decides between opening the
 * share screen and showing a storage error.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.ui.share.SaveShareActivity;
import com.tencent.zebra.util.StorageUtil;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** On the camera screen: the shutter saves a watermarked picture; back asks before exiting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShutterAndExitTest
{
    /**
     * Rebuilt before every test, so no activity state carries from one test to the next.
     */
    private CameraActivity camera;
    /**
     * Looked up at launch; its first item view marks the box whose pixels the save test compares.
     */
    private WatermarkBaseLayout layer;

    @Before
    public void launch() throws Exception
    {
        // Clears stored preferences so choices left by an earlier test don't change what the
        // camera shows or saves.
        ShareTestSupport.freshStore();
        // The shutter checks this state, so every test starts with storage present;
        // missingOrFullStorageIsTold changes it afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        layer = (WatermarkBaseLayout) camera.findViewById(R.id.watermark_layer);
        // Item views are added after work on other threads, so waiting here means every test
        // starts with the watermark laid out.
        ShareTestSupport.idleUntil(() -> !layer.getItemViews().isEmpty());
    }

    /**
     * With toast null, waits for a started activity to be queued; otherwise waits for the latest
     * toast to equal toast. peek leaves the intent queued for the caller to take with
     * getNextStartedActivity, and idleUntil fails the test after about five seconds.
     */
    private void shootUntil(String toast) throws Exception
    {
        camera.findViewById(R.id.camera_shutter).performClick();
        // The manager must report ready in both cases, so a result seen before that doesn't end
        // the wait.
        ShareTestSupport.idleUntil(() -> AnniversaryManager.getInstance().isReady()
                && (toast == null ? shadowOf(camera).peekNextStartedActivity() != null
                        : toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shutterSavesThePictureWithTheWatermarkAndOpensTheShareScreen() throws Exception
    {
        // Registers 10000 total, free and available blocks for the storage root, so the shutter's
        // free-space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        shootUntil(null);
        Intent share = shadowOf(camera).getNextStartedActivity();
        assertEquals(SaveShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved picture's path reaches the share screen in the IMAGEPATH extra.
        File saved = new File(share.getStringExtra("IMAGEPATH"));

        // The watermark's first text is on the picture where the layer shows it.
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved))
        {
            picture = BitmapFactory.decodeStream(in);
        }
        // The preview's bitmap is the frame the camera showed; the picture must have its width, so
        // the layer's view coordinates index the same pixels in both.
        Bitmap frame = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.preview)).getDrawable()).getBitmap();
        assertEquals(frame.getWidth(), picture.getWidth());
        View text = layer.getItemViews().get(0);
        // Counts pixels in the text box whose red and blue differences together exceed 120: red
        // 200, blue 200 becoming 255, 255 gives 55 + 55 = 110 and isn't counted, while white over
        // black gives 510. Green is never compared.
        int marked = 0;
        for (int x = text.getLeft(); x < text.getRight(); x++)
        {
            for (int y = text.getTop(); y < text.getBottom(); y++)
            {
                int a = picture.getPixel(x, y);
                int b = frame.getPixel(x, y);
                marked += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 120 ? 1 : 0;
            }
        }
        // One changed pixel is enough; this proves something was drawn in the text's box, not its
        // exact shape.
        assertTrue(marked > 0);
    }

    @Test
    public void closingTheShareScreenKeepsThePictureInTheSaveFolder() throws Exception
    {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // Two shots in a row, so the test also shows the first file still exists after the second
        // save.
        File[] pictures = new File[2];
        for (int i = 0; i < 2; i++)
        {
            shootUntil(null);
            // Read right after the share screen is requested, before the next shot replaces the
            // path.
            pictures[i] = new File(camera.lastPicturePath);
            // Builds the share screen from the queued intent and finishes it at once;
            // getNextStartedActivity also removes the intent, so the next shootUntil waits for a
            // new one.
            Robolectric.buildActivity(SaveShareActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get().finish();
        }
        // Only the second picture's folder is compared with the configured save path.
        assertEquals(new File(StorageUtil.getSavePath()), pictures[1].getParentFile());
        assertTrue(pictures[0].exists() && pictures[1].exists());
    }

    @Test
    public void missingOrFullStorageIsTold() throws Exception
    {
        // With storage removed the shutter must only show the unavailable message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shootUntil(camera.getString(R.string.error_sdcard_unavailable));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted again, but with 100 total, 10 free and 10 available blocks, so the free-space
        // check fails and the not-enough-space toast is expected.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        shootUntil(camera.getString(R.string.error_sdcard_not_enough_space));
        // Neither error may have opened the share screen.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitingTheCamera()
    {
        // Back doesn't finish the activity; it shows a dialog, read here as the latest one shown.
        camera.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button closes the dialog and leaves the camera running.
        dialog.findViewById(R.id.custom_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(camera.isFinishing());

        // A second back opens a new dialog, and its right button finishes the activity.
        camera.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_right).performClick();
        assertTrue(camera.isFinishing());
    }
}
