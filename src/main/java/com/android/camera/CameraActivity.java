/*
 * Runs the camera screen. onCreate sizes the preview from DisplayManager, opens the CameraDevice
 * and decides whether this launch serves another app's request. It then starts DialectSync on the
 * watermark layer, which from then on gets the camera's motion reports through the MotionListener
 * callbacks. Picks, recent adds and refresh-mode toggles all end in refreshThumbs, which rebuilds
 * the browser's pager adapter. A shutter tap runs takePicture, then DialectSync, then savePicture
 * on the engine's thread, then onPictureSaved on the UI thread, and AnniversaryManager's ready
 * flag blocks further taps in between. onResume and onPause start and stop the DialectSync timer
 * and face detection, and showFaceWatermark restarts detection whenever the current watermark
 * changes.
 */
package com.android.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.gallery.app.imp.GalleryAppImpl;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.device.CameraDevice;
import com.tencent.zebra.device.FaceDetectorDevice;
import com.tencent.zebra.foundation.widget.FaceWatermarkView;
import com.tencent.zebra.foundation.widget.RotatableTextPageIndicator;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.CameraState;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.OrientationManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.logic.mgr.ThumbPositionManager;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.ui.camera.OnGridItemClickListener;
import com.tencent.zebra.ui.camera.OnGridItemLongClickListener;
import com.tencent.zebra.ui.camera.ThumbParentPagerAdapter;
import com.tencent.zebra.ui.camera.ThumbParentViewPager;
import com.tencent.zebra.ui.camera.GuideAnimations;
import com.tencent.zebra.ui.settings.SettingActivity;
import com.tencent.zebra.ui.share.SaveShareActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.ExifUtil;
import com.tencent.zebra.util.InstallApplication;
import com.tencent.zebra.util.InstallDialogHandler;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.util.StorageUtil;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;
import com.tencent.zebra.util.DialogUtils;

import java.io.File;

/**
 * The camera screen: the preview under the top bar, the watermark layer over it, and the bottom
 * bar below. Its watermark button opens the watermark browser over it: a "recent" tab and one tab
 * per category, 3x3 thumbnails a page. A click on a thumbnail makes that watermark the current
 * one; a long click turns the browser's refresh mode on or off, in which each category cell has a
 * button that adds its watermark to the recent ones. The current watermark is drawn on the layer
 * by DialectSync, to which the camera's motion reports go. The shutter saves the picture with the
 * watermark and opens the share screen; in another app's request (ProxyActivity) the picture is
 * handed back instead. Back asks before leaving (the exit dialog). While the watermark decorates
 * faces, the faces found go to DialectSync too, and to its face view over the preview.
 */
public class CameraActivity extends FragmentActivity
        implements OnGridItemClickListener, OnGridItemLongClickListener, CameraDevice.MotionListener
{
    /**
     * Opened in onCreate at the preview's size; it supplies preview frames and takes the pictures.
     */
    private CameraDevice cameraDevice;
    private ImageView previewView;
    private WatermarkBaseLayout watermarkLayer;
    private View thumbBrowser;
    private ThumbParentViewPager thumbPager;
    private ThumbParentPagerAdapter thumbAdapter;
    /** The DataStore flag set once the first-use guides have been shown through. */
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    /**
     * Request code that onActivityResult checks, so only the settings screen's result codes are
     * acted on.
     */
    private static final int REQUEST_SETTINGS = 1;
    /** The notice page on the resource server. */
    private static final String NOTICE_PAGE = "/notice/index.html";
    /**
     * Index of the next guide nextGuide shows: 0 swipe, 1 click, 2 move; 3 or more stores the
     * shown flag.
     */
    private int guideStep;
    /** The picture the shutter takes instead of a camera frame: handed in, or the request's own. */
    private String imagePath;
    /** Opened for the current request of another app, which gets the picture back. */
    private boolean proxySession;
    /**
     * Built over cameraDevice in onCreate; stopped on pause and on every showFaceWatermark, and
     * started again only there.
     */
    private FaceDetectorDevice faceDetector;
    /**
     * Null unless the current watermark has a face part; showFaceWatermark drops and rebuilds it.
     */
    private FaceWatermarkView faceView;
    /** The scan overlay is on the guide layer: faces are looked for and none are found. */
    private boolean faceScanning;
    /** The screen's handler, to which its notice and prompt dialogs post (CameraHandler). */
    public final Handler handler = new CameraHandler(this);
    /** The path of the last picture saved here; the prompt's share shares it. */
    public String lastPicturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DataStore may already exist in this process, so it is initialised only when missing.
        if (DataStore.getInstance() == null)
        {
            DataStore.init(this);
        }
        DisplayManager dm = DisplayManager.getInstance();
        // DisplayManager is set up before the layout, so the preview size and top offset read
        // below are known.
        dm.init(this);
        setContentView(R.layout.camera);

        View preview = findViewById(R.id.preview_frame);
        // The preview frame takes DisplayManager's width, height and top offset, the same width
        // and height the camera is opened at below.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) preview.getLayoutParams();
        lp.width = dm.getPreviewWidth();
        lp.height = dm.getPreviewHeight();
        lp.topMargin = dm.getTopOffset();
        preview.setLayoutParams(lp);
        previewView = (ImageView) findViewById(R.id.preview);
        cameraDevice = CameraDevice.open(dm.getPreviewWidth(), dm.getPreviewHeight());
        // Shows a first frame at once; the face listener replaces it later only when no picture
        // was handed in.
        previewView.setImageBitmap(cameraDevice.getPreviewFrame());
        CameraState state = CameraState.getInstance();
        // Counts as another app's request only when CameraState is in proxy mode, is active, and
        // the intent's sid equals its session id; any other sid opens the camera as a normal
        // launch.
        proxySession = state.proxyMode && state.active && TextUtils.equals(getIntent().getStringExtra("sid"), state.sessionId);
        if (!proxySession)
        {
            // Opened from the launcher: nothing is left of another app's request.
            SosoMapLocation.getInstance().picPath = null;
            ExifUtil.picPath = null;
            DataReport.getInstance().setLaunchMode("1");
        }
        // The intent's path is preferred; the request's picPath is used only when the intent has
        // none and this is a proxy session.
        imagePath = getIntent().getStringExtra("image_path");
        if (imagePath == null && proxySession)
        {
            imagePath = state.picPath;
        }
        if (imagePath != null)
        {
            BitmapUtils.loadBitmap(imagePath, previewView);
        }

        watermarkLayer = (WatermarkBaseLayout) findViewById(R.id.watermark_layer);
        AnniversaryManager.getInstance().setLayout(watermarkLayer);
        thumbBrowser = findViewById(R.id.thumb_browser);
        thumbPager = (ThumbParentViewPager) findViewById(R.id.thumb_parent_pager);
        // Refresh mode is a static flag on the adapter; it is reset so it does not carry over from
        // an earlier instance of this screen.
        ThumbParentPagerAdapter.needsRefresh = false;
        thumbAdapter = new ThumbParentPagerAdapter(getSupportFragmentManager(),
                WatermarkManager.getInstance().getRecentIds());
        thumbPager.setAdapter(thumbAdapter);
        ((RotatableTextPageIndicator) findViewById(R.id.thumb_title_indicator)).setViewPager(thumbPager);
        // With no current watermark yet, the first watermark of the first category becomes
        // current; an empty category list leaves it unset.
        if (WatermarkManager.getInstance().getCurrentWatermarkId() == null
                && !AnniversaryManager.getInstance().getPriorityRecords().isEmpty())
        {
            String firstTab = AnniversaryManager.getInstance().getPriorityRecords().get(0).getTid();
            WatermarkManager.getInstance().setCurrentWatermarkId(
                    AnniversaryManager.getInstance().getMarkRecords(firstTab).get(0).getFileName());
        }
        // DialectSync is started on the layer before motion reports are routed to it on the next
        // line.
        DialectSync.getInstance().start(watermarkLayer);
        cameraDevice.setMotionListener(this);
        faceDetector = new FaceDetectorDevice(cameraDevice);
        InstallApplication.checkUpdate(this, new InstallDialogHandler(this));
        SosoMapLocation.getInstance().start(this);
        // The guides run only while the shown flag is false; nextGuide sets it after its last
        // step.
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
        // Set before the hide: true only on the tap that comes after the last guide (guideStep 3
        // or more).
        GuideAnimations.animationsCancelled = guideStep >= 3;
        GuideAnimations.hideGuide(layer);
        float density = getResources().getDisplayMetrics().density;
        // The hand points at the middle of the move guide's watermark box: (38, 284) dp, 245x120 dp.
        int x = (int) (160 * density);
        int y = (int) (344 * density);
        // guideStep is read and then advanced, so the first call shows step 0; every tap after the
        // fourth falls into default and stores the flag again.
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
        // Restarts what onPause stopped; showFaceWatermark rebuilds face detection and the face
        // layer for the current watermark.
        DialectSync.getInstance().startTimer();
        showFaceWatermark();
    }

    @Override
    protected void onPause()
    {
        // Stops the timer and the face detection that onResume and showFaceWatermark started.
        DialectSync.getInstance().stopTimer();
        faceDetector.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        SosoMapLocation.getInstance().stopLocListener();
        // Drops the layout reference the AnniversaryManager singleton got in onCreate, so it no
        // longer holds this screen's views.
        AnniversaryManager.getInstance().setLayout(null);
        DialectSync.getInstance().stop();
        // The handed-in picture is deleted only when the activity is really finishing and the
        // caller set the extra.
        if (isFinishing() && getIntent().getBooleanExtra("need_delete_cropped_temp_file", false))
        {
            new File(imagePath).delete();
        }
        super.onDestroy();
    }

    /**
     * The shutter (android:onClick in camera.xml): takes a picture with the watermark as the layer
     * shows it; the engine turns the picture upright (message 19), then it is saved. Taps while a
     * picture is being saved do nothing.
     */
    public void takePicture(View v)
    {
        // The ready flag works as a busy lock: it is cleared here and set again in savePicture's
        // finally, so a tap during a save returns at once.
        if (!AnniversaryManager.getInstance().isReady())
        {
            return;
        }
        AnniversaryManager.getInstance().setReady(false);
        DisplayManager dm = DisplayManager.getInstance();
        // The watermark is captured from the layer now, at preview size, so changes made on screen
        // after the tap are not in this picture.
        final Bitmap mark = Bitmap.createBitmap(dm.getPreviewWidth(), dm.getPreviewHeight(), Bitmap.Config.ARGB_8888);
        watermarkLayer.draw(new Canvas(mark));
        // The Runnable calls savePicture with the captured mark once DialectSync is done with the
        // picture.
        DialectSync.getInstance().takePicture(cameraDevice.takePicture(imagePath), new Runnable() {
            @Override
            public void run()
            {
                savePicture(mark);
            }
        });
    }

    /** On the engine's thread after message 19: draws the watermark, turned as the picture was, and saves. */
    private void savePicture(Bitmap mark)
    {
        String path = null;
        try
        {
            // A Canvas can only draw on a mutable bitmap, so an immutable picture is first copied
            // into a mutable ARGB_8888 one.
            Bitmap picture = AnniversaryManager.getInstance().getBitmap();
            if (!picture.isMutable())
            {
                picture = picture.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The mark is turned by the same rotation as the picture; at 0 it is used as it is.
            int rotation = OrientationManager.getInstance().getRotation();
            Bitmap turned = rotation != 0 ? BitmapUtils.rotateBitmap(mark, rotation, true) : mark;
            // The mark is stretched over the whole picture, with filtering: a 540x720 mark drawn
            // on a 1080x1440 picture is doubled on each side.
            new Canvas(picture).drawBitmap(turned, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            path = StorageUtil.savePicture(getApplicationContext(), picture);
        }
        finally
        {
            // The ready flag comes back even when loading, drawing or saving throws; otherwise the
            // shutter would stay locked.
            AnniversaryManager.getInstance().setReady(true);
        }
        final String saved = path;
        // onPictureSaved touches views and starts activities, so it is posted to the UI thread; a
        // null path is passed on and ignored there.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                onPictureSaved(saved);
            }
        });
    }

    /** The saved picture is the request's output, and the camera closes; else it opens the share screen. */
    private void onPictureSaved(String path)
    {
        // A null path ends here: nothing is recorded and nothing opens.
        if (path == null)
        {
            return;
        }
        // Kept for the prompt's share, which CameraHandler handles.
        lastPicturePath = path;
        if (proxySession)
        {
            // The output goes into the shared CameraState before finish() closes the screen.
            CameraState.getInstance().outputUri = Uri.fromFile(new File(path));
            finish();
        }
        else
        {
            // The share screen deletes the picture it is handed when it closes: it gets a copy.
            String copy = StorageUtil.copyToTemp(this, path);
            // If the copy fails nothing opens, and the saved picture stays at lastPicturePath.
            if (copy != null)
            {
                startActivity(new Intent(this, SaveShareActivity.class).putExtra("IMAGEPATH", copy));
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        DialogUtils.showExitDialog(this);
    }

    /** Before the exit dialog closes the camera: a request of another app ends cancelled. */
    public void prepareExit()
    {
        // Only a proxy session touches CameraState; a normal launch only clears the app's active
        // flag.
        if (proxySession)
        {
            CameraState.getInstance().cancelled = true;
        }
        ((GalleryAppImpl) getApplication()).setCameraActive(false);
    }

    /** The settings button (android:onClick in camera.xml). */
    public void openSettings(View v)
    {
        startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_SETTINGS);
    }

    /** The settings' notice item opens the notice page here, its feedback item the reply/share prompt. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored; any other settings result code does nothing either.
        if (requestCode != REQUEST_SETTINGS)
        {
            return;
        }
        if (resultCode == SettingActivity.RESULT_NOTICE)
        {
            DialogUtils.showNoticeDialog(this, handler, AddressUtil.RES_SERVER_URL + NOTICE_PAGE);
        }
        else if (resultCode == SettingActivity.RESULT_FEEDBACK)
        {
            DialogUtils.showReplySharePrompt(this, handler);
        }
    }

    public ThumbParentViewPager getThumbParentViewPager()
    {
        return thumbPager;
    }

    @Override
    public void onActive(boolean active)
    {
        // Forwards the motion report to DialectSync as a message: 8 when active, 9 when not, with
        // no argument.
        DialectSync.getInstance().sendMessage(active ? 8 : 9, 0, null);
    }

    @Override
    public void onShift(int dx, int dy)
    {
        // Each axis is sent only when it moved: a shift of (5, 0) sends message 10 with 5 and no
        // message 11.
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
        // The angle travels as the message's object, boxed, because the int argument cannot carry
        // a double.
        DialectSync.getInstance().sendMessage(12, 0, Double.valueOf(degrees));
    }

    /** The watermark button (android:onClick in camera.xml): opens or closes the browser. */
    public void toggleThumbBrowser(View v)
    {
        boolean open = thumbBrowser.getVisibility() != View.VISIBLE;
        thumbBrowser.setVisibility(open ? View.VISIBLE : View.GONE);
        // Closing the browser while refresh mode is on turns refresh mode off and rebuilds the
        // tabs; opening it only shows it.
        if (!open && ThumbParentPagerAdapter.needsRefresh)
        {
            ThumbParentPagerAdapter.needsRefresh = false;
            refreshThumbs();
        }
    }

    @Override
    public void onItemClick(String itemPath, boolean isButton)
    {
        // isButton marks a category cell's add button, shown in refresh mode: the watermark joins
        // the recent ones and the tabs are rebuilt. A plain click picks the watermark in the
        // focused tab.
        if (isButton)
        {
            WatermarkManager.getInstance().addRecent(itemPath);
            refreshThumbs();
        }
        else
        {
            pickWatermark(ThumbPositionManager.getInstance().getCurrentTid(), itemPath);
        }
    }

    /** Makes the watermark id of tab tid the current one: a pick in the browser, a notice's link. */
    void pickWatermark(String tid, String id)
    {
        // The manager's current id is set first, because showFaceWatermark reads it back.
        WatermarkManager.getInstance().setCurrentWatermark(tid, id);
        DialectSync.getInstance().switchTo(id);
        showFaceWatermark();
        refreshThumbs();
    }

    @Override
    public void onItemLongClick(String itemPath)
    {
        // Any long click toggles refresh mode, whichever cell it lands on, and the rebuild shows
        // or hides the add buttons.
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
        // The count before setTabs tells whether the tab set changed: 5 tabs before and 6 after
        // means the recent tab was added.
        int count = thumbAdapter.getCount();
        thumbAdapter.setTabs(WatermarkManager.getInstance().getRecentIds());
        boolean tabsChanged = thumbAdapter.getCount() != count;
        // Tells the adapter whether this rebuild follows a tab change; the static flag stays as
        // set until the next refreshThumbs.
        ThumbParentPagerAdapter.suppressRefresh = tabsChanged;
        thumbAdapter.notifyDataSetChanged();
        if (tabsChanged)
        {
            // The focused tab's index moves when a tab is added before it, so it is looked up by
            // key; with no match the pager stays where it is.
            for (int i = 0; i < thumbAdapter.getCount(); i++)
            {
                if (thumbAdapter.getTabKey(i).equals(focused))
                {
                    thumbPager.setCurrentItem(i, false);
                }
            }
            // A second rebuild, now that the pager is back on the focused tab.
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the share list dialog for the saved picture at path. */
    public void showShareDialog(String path)
    {
        DialogUtils.showShareDialog(this, path);
    }

    /**
     * While the current watermark decorates faces, the face stand-in looks for them in the preview
     * (the scan overlay runs until it finds some); the faces found go to DialectSync (messages 16
     * and 17) and, for a watermark with a face part, to its face view over the preview.
     */
    private void showFaceWatermark()
    {
        // Always starts from a clean state (detection stopped, scan overlay off, face layer
        // empty), so a watermark without faces leaves nothing behind.
        faceDetector.stop();
        setFaceScan(false);
        RelativeLayout faceLayer = (RelativeLayout) findViewById(R.id.face_layer);
        faceLayer.removeAllViews();
        faceView = null;
        String id = WatermarkManager.getInstance().getCurrentWatermarkId();
        // A null max face count means the watermark does not decorate faces, and nothing more is
        // started.
        if (id == null || StateManager.getInstance().getMaxFaceCount(id) == null)
        {
            return;
        }
        final WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(id);
        // Only a watermark with a face part gets the face view; for the others the faces found go
        // only to DialectSync.
        if (data.faceArrayElement != null)
        {
            faceView = new FaceWatermarkView(this, id);
            faceView.setScaleType(ImageView.ScaleType.MATRIX);
            faceLayer.addView(faceView);
        }
        setFaceScan(true);
        faceDetector.start(new FaceDetectorDevice.FaceListener()
        {
            @Override
            public void onFaces(QQFaceNode[] faces)
            {
                // The overlay is on while no face is found and goes off with the first report that
                // has one; it returns if the faces are lost.
                setFaceScan(faces.length == 0);
                // With a handed-in picture the preview keeps showing it; otherwise each report
                // refreshes the preview with a new camera frame.
                if (imagePath == null)
                {
                    previewView.setImageBitmap(cameraDevice.getPreviewFrame());
                }
                if (faceView != null)
                {
                    // The camera's frames are upright on the portrait preview: preview degree 0.
                    faceView.updateFaces(faces, OrientationManager.getInstance().getRotation(), false, 0);
                    // faceView exists only when data.faceArrayElement is non-null, so shape can be
                    // read here.
                    faceView.markFaces(faces, data.faceArrayElement.shape);
                }
                // Faces go out as message 16; message 17 follows with no argument.
                DialectSync.getInstance().sendMessage(16, 0, faces);
                DialectSync.getInstance().sendMessage(17, 0, null);
            }
        });
    }

    /** The scan overlay on the guide layer, on or off; it lets taps through to the screen. */
    private void setFaceScan(boolean scan)
    {
        RelativeLayout layer = (RelativeLayout) findViewById(R.id.guide_layer);
        // The overlay goes on only when it is not on already and the guide layer is not showing a
        // guide. It goes off only when this method turned it on, so a first-use guide is never
        // hidden here.
        if (scan && !faceScanning && layer.getVisibility() != View.VISIBLE)
        {
            GuideAnimations.showScanAnimation(layer, this);
            layer.setClickable(false);
            faceScanning = true;
        }
        else if (!scan && faceScanning)
        {
            GuideAnimations.hideGuide(layer);
            layer.setClickable(true);
            faceScanning = false;
        }
    }
}
