package com.android.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.device.CameraDevice;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.ui.camera.GuideAnimations;
import com.tencent.zebra.ui.settings.SettingActivity;
import com.tencent.zebra.util.InstallApplication;
import com.tencent.zebra.util.InstallDialogHandler;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.util.DialogUtils;

/**
 * The camera screen: the preview under the top bar, the watermark layer over it, and the bottom
 * bar below.
 */
public class CameraActivity extends FragmentActivity
{
    private CameraDevice cameraDevice;
    private ImageView previewView;
    /** The DataStore flag set once the first-use guides have been shown through. */
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private int guideStep;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (DataStore.getInstance() == null)
        {
            DataStore.init(this);
        }
        DisplayManager dm = DisplayManager.getInstance();
        dm.init(this);
        setContentView(R.layout.camera);

        View preview = findViewById(R.id.preview_frame);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) preview.getLayoutParams();
        lp.width = dm.getPreviewWidth();
        lp.height = dm.getPreviewHeight();
        lp.topMargin = dm.getTopOffset();
        preview.setLayoutParams(lp);
        previewView = (ImageView) findViewById(R.id.preview);
        cameraDevice = CameraDevice.open(dm.getPreviewWidth(), dm.getPreviewHeight());
        previewView.setImageBitmap(cameraDevice.getPreviewFrame());
        InstallApplication.checkUpdate(this, new InstallDialogHandler(this));
        SosoMapLocation.getInstance().start(this);
        if (!DataStore.getInstance().getPrefs().getBoolean(KEY_GUIDE_SHOWN, false))
        {
            nextGuide(findViewById(R.id.guide_layer));
        }
    }

    /**
     * The first-use guides on the guide layer, the next one on each tap of it (android:onClick in
     * camera.xml): swipe the watermark browser, tap the watermark, drag the watermark. The tap
     * after the last hides them for good.
     */
    public void nextGuide(View v)
    {
        RelativeLayout layer = (RelativeLayout) v;
        GuideAnimations.animationsCancelled = guideStep >= 3;
        GuideAnimations.hideGuide(layer);
        float density = getResources().getDisplayMetrics().density;
        // The hand points at the middle of the move guide's watermark box: (38, 284) dp, 245x120 dp.
        int x = (int) (160 * density);
        int y = (int) (344 * density);
        switch (guideStep++)
        {
            case 0:
                GuideAnimations.showSwipeGuide(layer, this);
                break;
            case 1:
                GuideAnimations.showClickGuide(layer, this, x, y, density);
                break;
            case 2:
                GuideAnimations.showMoveGuide(layer, this, x, y, density);
                break;
            default:
                DataStore.getInstance().getPrefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
        }
    }

    @Override
    protected void onDestroy()
    {
        SosoMapLocation.getInstance().stopLocListener();
        super.onDestroy();
    }

    /** The settings button (android:onClick in camera.xml). */
    public void openSettings(View v)
    {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /** Shows the share list dialog for the saved picture at path. */
    public void showShareDialog(String path)
    {
        DialogUtils.showShareDialog(this, path);
    }
}
