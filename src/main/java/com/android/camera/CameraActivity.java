package com.android.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.device.CameraDevice;
import com.tencent.zebra.foundation.widget.RotatableTextPageIndicator;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.ThumbPositionManager;
import com.tencent.zebra.ui.camera.OnGridItemClickListener;
import com.tencent.zebra.ui.camera.OnGridItemLongClickListener;
import com.tencent.zebra.ui.camera.ThumbParentPagerAdapter;
import com.tencent.zebra.ui.camera.ThumbParentViewPager;
import com.tencent.zebra.ui.camera.GuideAnimations;
import com.tencent.zebra.ui.settings.SettingActivity;
import com.tencent.zebra.util.InstallApplication;
import com.tencent.zebra.util.InstallDialogHandler;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.util.DialogUtils;

/**
 * The camera screen: the preview under the top bar, the watermark layer over it, and the bottom
 * bar below. Its watermark button opens the watermark browser over it: a "recent" tab and one tab
 * per category, 3x3 thumbnails a page. A click on a thumbnail makes that watermark the current
 * one; a long click turns the browser's refresh mode on or off, in which each category cell has a
 * button that adds its watermark to the recent ones. The current watermark is drawn on the layer
 * by DialectSync, to which the camera's motion reports go.
 */
public class CameraActivity extends FragmentActivity
        implements OnGridItemClickListener, OnGridItemLongClickListener, CameraDevice.MotionListener
{
    private CameraDevice cameraDevice;
    private ImageView previewView;
    private WatermarkBaseLayout watermarkLayer;
    private View thumbBrowser;
    private ThumbParentViewPager thumbPager;
    private ThumbParentPagerAdapter thumbAdapter;
    /** The DataStore flag set once the first-use guides have been shown through. */
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private int guideStep;
    /** The screen's handler, to which its notice and prompt dialogs post (CameraHandler). */
    public final Handler handler = new CameraHandler(this);
    /** The path of the last picture saved here; the prompt's share shares it. */
    public String lastPicturePath;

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

        watermarkLayer = (WatermarkBaseLayout) findViewById(R.id.watermark_layer);
        AnniversaryManager.getInstance().setLayout(watermarkLayer);
        thumbBrowser = findViewById(R.id.thumb_browser);
        thumbPager = (ThumbParentViewPager) findViewById(R.id.thumb_parent_pager);
        ThumbParentPagerAdapter.needsRefresh = false;
        thumbAdapter = new ThumbParentPagerAdapter(getSupportFragmentManager(),
                WatermarkManager.getInstance().getRecentIds());
        thumbPager.setAdapter(thumbAdapter);
        ((RotatableTextPageIndicator) findViewById(R.id.thumb_title_indicator)).setViewPager(thumbPager);
        if (WatermarkManager.getInstance().getCurrentWatermarkId() == null
                && !AnniversaryManager.getInstance().getPriorityRecords().isEmpty())
        {
            String firstTab = AnniversaryManager.getInstance().getPriorityRecords().get(0).getTid();
            WatermarkManager.getInstance().setCurrentWatermarkId(
                    AnniversaryManager.getInstance().getMarkRecords(firstTab).get(0).getFileName());
        }
        DialectSync.getInstance().start(watermarkLayer);
        cameraDevice.setMotionListener(this);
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
    protected void onResume()
    {
        super.onResume();
        DialectSync.getInstance().startTimer();
    }

    @Override
    protected void onPause()
    {
        DialectSync.getInstance().stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        SosoMapLocation.getInstance().stopLocListener();
        AnniversaryManager.getInstance().setLayout(null);
        DialectSync.getInstance().stop();
        super.onDestroy();
    }

    /** The settings button (android:onClick in camera.xml). */
    public void openSettings(View v)
    {
        startActivity(new Intent(this, SettingActivity.class));
    }

    public ThumbParentViewPager getThumbParentViewPager()
    {
        return thumbPager;
    }

    public CameraDevice getCameraDevice()
    {
        return cameraDevice;
    }

    @Override
    public void onActive(boolean active)
    {
        DialectSync.getInstance().sendMessage(active ? 8 : 9, 0, null);
    }

    @Override
    public void onShift(int dx, int dy)
    {
        if (dx != 0)
        {
            DialectSync.getInstance().sendMessage(10, dx, null);
        }
        if (dy != 0)
        {
            DialectSync.getInstance().sendMessage(11, dy, null);
        }
    }

    @Override
    public void onOrientation(double degrees)
    {
        DialectSync.getInstance().sendMessage(12, 0, Double.valueOf(degrees));
    }

    /** The watermark button (android:onClick in camera.xml): opens or closes the browser. */
    public void toggleThumbBrowser(View v)
    {
        boolean open = thumbBrowser.getVisibility() != View.VISIBLE;
        thumbBrowser.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open && ThumbParentPagerAdapter.needsRefresh)
        {
            ThumbParentPagerAdapter.needsRefresh = false;
            refreshThumbs();
        }
    }

    @Override
    public void onItemClick(String itemPath, boolean isButton)
    {
        if (isButton)
        {
            WatermarkManager.getInstance().addRecent(itemPath);
        }
        else
        {
            WatermarkManager.getInstance().setCurrentWatermark(ThumbPositionManager.getInstance().getCurrentTid(),
                    itemPath);
            DialectSync.getInstance().switchTo(itemPath);
        }
        refreshThumbs();
    }

    @Override
    public void onItemLongClick(String itemPath)
    {
        ThumbParentPagerAdapter.needsRefresh = !ThumbParentPagerAdapter.needsRefresh;
        refreshThumbs();
    }

    /**
     * Rebuilds the browser's tabs for the recent watermarks and the highlight, staying on the
     * focused tab. Outside refresh mode every tab is rebuilt; in it, only the focused and the recent
     * tab, at the pages they showed. When the tabs themselves change (the recent tab comes), all are
     * rebuilt, then the focused tab is found again and rebuilt as the focused one.
     */
    private void refreshThumbs()
    {
        String focused = ThumbPositionManager.getInstance().getCurrentTid();
        int count = thumbAdapter.getCount();
        thumbAdapter.setTabs(WatermarkManager.getInstance().getRecentIds());
        boolean tabsChanged = thumbAdapter.getCount() != count;
        ThumbParentPagerAdapter.suppressRefresh = tabsChanged;
        thumbAdapter.notifyDataSetChanged();
        if (tabsChanged)
        {
            for (int i = 0; i < thumbAdapter.getCount(); i++)
            {
                if (thumbAdapter.getTabKey(i).equals(focused))
                {
                    thumbPager.setCurrentItem(i, false);
                }
            }
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the share list dialog for the saved picture at path. */
    public void showShareDialog(String path)
    {
        DialogUtils.showShareDialog(this, path);
    }
}
