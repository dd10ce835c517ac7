/*
 * Tests the image-capture entry point: ProxyActivity takes an ACTION_IMAGE_CAPTURE intent with
 * uid, topic and an optional image_path, sends a picture whose ratio differs from the preview to
 * PictureCropActivity, and opens CameraActivity. The tests run each activity by hand: the crop
 * result is fed back with receiveResult, the proxy is paused and stopped while the camera runs,
 * and restarting it is where it answers RESULT_OK with output paths or RESULT_CANCELED.
 * CameraState.outputUri and the DisplayManager preview size are shared between the activities and
 * the tests.
 */
package com.tencent.zebra.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.logic.mgr.CameraState;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Another app asks for a watermarked picture through ProxyActivity and gets it back, or a cancel. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest
{
    @Before
    public void storage()
    {
        // Each test gets a fresh store and mounted external storage with registered free space, so
        // saving a picture is not refused for lack of room.
        ShareTestSupport.freshStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    /**
     * Writes a blank JPEG of the given size; the size is in the file name, so pictures of
     * different sizes do not overwrite each other.
     */
    private static File picture(int width, int height) throws Exception
    {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in_" + width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * setup() runs create, start and resume, where the proxy already decides between the cropper
     * and the camera.
     */
    private static ActivityController<ProxyActivity> request(File picture)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("uid", "10001").putExtra("topic", "Spring");
        if (picture != null)
        {
            intent.putExtra("image_path", picture.getPath());
        }
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup();
    }

    /** The user crops the request's picture: the intent that opens the camera on it. */
    private static Intent cropped(ActivityController<ProxyActivity> proxy)
    {
        // The crop request the proxy started for a result.
        Intent crop = shadowOf(proxy.get()).getNextStartedActivityForResult().intent;
        PictureCropActivity cropper = Robolectric.buildActivity(PictureCropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_ok).performClick();
        // The cropper's result goes back to the proxy as onActivityResult, after which the proxy
        // starts the camera intent returned here.
        shadowOf(proxy.get()).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(proxy.get()).getNextStartedActivity();
    }

    /** Waits until the camera's watermark (the first one, with its date second) shows date. */
    private static void showsDate(CameraActivity camera, String date) throws Exception
    {
        WatermarkBaseLayout layer = (WatermarkBaseLayout) camera.findViewById(R.id.watermark_layer);
        // The date is filled in later than launch, so this waits until there are three items and
        // item 1 shows the expected text.
        ShareTestSupport.idleUntil(() -> layer.getItemViews().size() == 3
                && date.equals(((SingleRotateTextView) layer.getItemViews().get(1)).getText()));
    }

    @Test
    public void aPictureIsCroppedWatermarkedAndHandedBack() throws Exception
    {
        // A 200 x 200 picture differs from the preview's ratio, so it goes through the cropper
        // first.
        ActivityController<ProxyActivity> proxy = request(picture(200, 200));
        Intent open = cropped(proxy);
        String cropped = open.getStringExtra("image_path");
        BitmapUtils.BitmapSize size = BitmapUtils.getBmpSizeFromPath(cropped);
        DisplayManager dm = DisplayManager.getInstance();
        // The cropped file matches the preview's width-to-height ratio within 0.01.
        assertEquals((float) dm.getPreviewWidth() / dm.getPreviewHeight(), (float) size.width / size.height, 0.01f);

        // The proxy is stopped while the camera is in front, as when it is covered.
        proxy.pause().stop();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, open).setup();
        ImageView preview = (ImageView) camera.get().findViewById(R.id.preview);
        assertEquals(size.height, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
        camera.get().findViewById(R.id.camera_shutter).performClick();
        // The shutter's work finishes later; the camera finishing marks the shot as done.
        ShareTestSupport.idleUntil(() -> camera.get().isFinishing());
        camera.pause().stop().destroy();
        // The cropped intermediate file is removed once the camera has finished.
        assertFalse(new File(cropped).exists());
        // Coming back to the front is when the proxy reads the camera's output and answers.
        proxy.restart().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(proxy.get()).getResultCode());
        Intent result = shadowOf(proxy.get()).getResultIntent();
        // "output" holds the saved picture's path first; uid is passed back unchanged from the
        // request.
        assertTrue(new File(result.getStringArrayExtra("output")[0]).isFile());
        assertEquals("10001", result.getStringExtra("uid"));
        assertEquals(201, result.getIntExtra("SHARE_SUBTYPE", 0));
        assertTrue(proxy.get().isFinishing());
    }

    @Test
    public void theRequestsPictureDatesItsCameraButNotALaterLauncherOneNorItsShots() throws Exception
    {
        File in = picture(200, 200);
        ExifInterface exif = new ExifInterface(in.getPath());
        // EXIF date and make are written into the request's picture before it is sent.
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2001:02:03 04:05:06");
        exif.setAttribute(ExifInterface.TAG_MAKE, "DriverCam");
        exif.saveAttributes();
        // The camera opened for this request shows the EXIF date as yyyy-MM-dd.
        showsDate(Robolectric.buildActivity(CameraActivity.class, cropped(request(in))).setup().get(), "2001-02-03");

        // A later plain launch shows today's date, so the request's date is not kept for the next
        // camera.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        showsDate(camera, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        // Cleared so the next started activity read below is the one for this shot.
        shadowOf(camera).clearNextStartedActivities();
        camera.findViewById(R.id.camera_shutter).performClick();
        ShareTestSupport.idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        String shot = shadowOf(camera).getNextStartedActivity().getStringExtra("IMAGEPATH");
        // The new shot has no make tag, so the request picture's EXIF does not reach later shots.
        assertNull(new ExifInterface(shot).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void withoutAPictureTheCameraOpensAndBackingOutCancels()
    {
        // The capture intent resolves to ProxyActivity and it is exported, so other apps can start
        // it.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).activityInfo;
        assertEquals(ProxyActivity.class.getName(), info.name);
        assertTrue(info.exported);
        ActivityController<ProxyActivity> proxy = request(null);
        // With no picture the proxy goes straight to the camera without a crop step.
        Intent open = shadowOf(proxy.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        proxy.pause().stop();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        camera.onBackPressed();
        // Backing out asks for confirmation; the right button confirms and finishes the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_right).performClick();
        assertTrue(camera.isFinishing());
        proxy.restart().resume();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(proxy.get()).getResultCode());
        assertTrue(proxy.get().isFinishing());
        // After a cancel the proxy starts nothing more.
        assertNull(shadowOf(proxy.get()).getNextStartedActivity());
    }

    @Test
    public void onlyOtherRatiosThanThePreviewsAreCropped() throws Exception
    {
        DisplayManager dm = DisplayManager.getInstance();
        // A previewHeight x previewWidth picture counts as the preview's ratio and goes straight
        // to the camera; the swapped size goes to the cropper for a result.
        ProxyActivity same = request(picture(dm.getPreviewHeight(), dm.getPreviewWidth())).get();
        assertEquals(CameraActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
        ProxyActivity other = request(picture(dm.getPreviewWidth(), dm.getPreviewHeight())).get();
        assertEquals(PictureCropActivity.class.getName(),
                shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theResultIsReturnedOnce() throws Exception
    {
        ActivityController<ProxyActivity> proxy = request(null);
        // Without an outcome yet, the proxy stays open while the camera runs.
        assertFalse(proxy.get().isFinishing());
        proxy.pause().stop();
        // An outputUri set while the proxy is stopped makes its next resume answer RESULT_OK.
        CameraState.getInstance().outputUri = Uri.fromFile(picture(4, 4));
        proxy.restart().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(proxy.get()).getResultCode());
        // A new request clears the output; the first one's onDestroy does not answer again.
        CameraState.getInstance().initSession();
        // The code stays RESULT_OK after destroy, as the comment above requires.
        proxy.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(proxy.get()).getResultCode());

        // Closed without coming back: onDestroy answers.
        ActivityController<ProxyActivity> closed = request(null);
        // This proxy is never resumed after the camera, so destroy is the only point where it can
        // answer, and it answers from outputUri.
        CameraState.getInstance().outputUri = Uri.fromFile(picture(4, 4));
        closed.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(closed.get()).getResultCode());
    }
}
