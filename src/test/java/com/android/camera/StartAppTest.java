/*
 * Starts the app the way the launcher would: it resolves the launcher intent against the app's
 * manifest, builds the matching activity with that same intent, checks the preview frame and
 * writes a picture of the first screen. A local server rooted at target/server runs for the whole
 * test and is stopped in finally even when an assertion fails. saveScreenshot draws the window's
 * decor view into a bitmap of the same size, so it needs an activity that has been laid out.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;


import com.JIZHIMEIYAN.camera.R;
import com.tencent.gallery.app.imp.GalleryAppImpl;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launches the launcher activity as a phone would, and saves a screenshot of its first
 * screen as target/screenshot.png. The README's start command runs this alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest
{
    @Test
    public void launcherShowsTheCameraScreen() throws Exception
    {
        // Started before the activity is built so it is running for the whole launch.
        LocalServer server = LocalServer.start(new File("target/server"));
        try
        {
            // The cast holds only when the test application is a GalleryAppImpl; otherwise the
            // test ends with ClassCastException.
            GalleryAppImpl app = (GalleryAppImpl) RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Only the first match is checked, so the camera activity must come first among the
            // package's launcher activities.
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            assertEquals(CameraActivity.class.getName(), launchers.get(0).activityInfo.name);

            // setup runs create, start and resume and makes the window visible, which gives the
            // decor view a size for the screenshot.
            ActivityController<CameraActivity> controller =
                    Robolectric.buildActivity(CameraActivity.class, main).setup();
            Activity activity = controller.get();
            assertNotNull(DataStore.getInstance());
            ImageView preview = (ImageView) activity.findViewById(R.id.preview);
            Bitmap frame = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            // The preview bitmap must equal DisplayManager's preview size in both directions.
            assertEquals(DisplayManager.getInstance().getPreviewWidth(), frame.getWidth());
            assertEquals(DisplayManager.getInstance().getPreviewHeight(), frame.getHeight());
            assertTrue(preview.isShown());

            saveScreenshot(activity, new File("target/screenshot.png"));
        }
        finally
        {
            server.stop();
        }
    }

    static void saveScreenshot(Activity activity, File file) throws Exception
    {
        View decor = activity.getWindow().getDecorView();
        // A decor view of zero width or height makes createBitmap throw, so a laid-out activity is
        // required.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless and ignores the quality argument.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
