package com.tencent.zebra.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.mgr.CameraState;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.StorageUtil;

/**
 * Crops the picture another app handed in ("image_path") to the preview's shape, so that the
 * camera screen shows it and draws the watermark on it undistorted: the largest such part in its
 * middle, shown with the parts cut away dimmed. OK returns the cropped picture, saved in the temp
 * folder, as "key_output_crop_photo_path"; cancel or back ends the caller's request cancelled.
 */
public class PictureCropActivity extends Activity
{
    private Bitmap picture;
    private Rect crop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_crop);
        DisplayManager dm = DisplayManager.getInstance();
        int previewWidth = dm.getPreviewWidth();
        int previewHeight = dm.getPreviewHeight();
        picture = BitmapUtils.getExifRotateBmp(getIntent().getStringExtra("image_path"), previewWidth, previewHeight);
        if (picture == null)
        {
            // OK without data: ProxyActivity tells the user that the picture is not found, and
            // opens no camera on its return.
            CameraState.getInstance().relaunchOnRestart = false;
            setResult(RESULT_OK);
            finish();
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * previewHeight > (long) height * previewWidth)
        {
            int cropWidth = height * previewWidth / previewHeight;
            crop = new Rect((width - cropWidth) / 2, 0, (width + cropWidth) / 2, height);
        }
        else
        {
            int cropHeight = width * previewHeight / previewWidth;
            crop = new Rect(0, (height - cropHeight) / 2, width, (height + cropHeight) / 2);
        }
        Bitmap shown = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shown);
        canvas.clipRect(crop, Region.Op.DIFFERENCE);
        canvas.drawColor(getResources().getColor(R.color.crop_dim));
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(shown);
    }

    /** The cancel button (android:onClick in picture_crop.xml), as back. */
    public void cancelCrop(View v)
    {
        CameraState.getInstance().cancelled = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        cancelCrop(null);
    }

    /** The OK button (android:onClick in picture_crop.xml); a storage failure is told and it stays. */
    public void confirmCrop(View v)
    {
        String path = StorageUtil.saveTempPicture(this,
                Bitmap.createBitmap(picture, crop.left, crop.top, crop.width(), crop.height()));
        if (path != null)
        {
            // ProxyActivity restarts before it gets this result, and opens the camera itself then.
            CameraState.getInstance().relaunchOnRestart = false;
            setResult(RESULT_OK, new Intent().putExtra("key_output_crop_photo_path", path));
            finish();
        }
    }
}
