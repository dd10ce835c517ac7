/*
 * Runs the watermark's edit steps on one background LooperThread. Public calls become numbered
 * messages, and the looper's handler dispatches them to the package-level steps below. Those steps
 * read the watermark definition, hand values to WatermarkRefresher and post item-view changes to
 * the layout's thread. Shared state such as layout, data, date, place and faces is volatile
 * because several threads reach it. start must give a layout before any build can show views on
 * it, and stop cuts builds off by nulling it. Syncing counts builds from prepareWatermark to the
 * end of initImageItems.
 */
package com.tencent.zebra.logic.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.mgr.LocationManager;
import com.tencent.zebra.logic.mgr.OrientationManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * The watermark layer's edit engine. Its LooperThread's EditMessageHandler takes the messages
 * 0-19 that change the current watermark and its values (build, switch, reset, date, place,
 * camera moves and turns, face levels, the taken picture); this class does the steps, hands the
 * values to WatermarkRefresher and the item views to the layer on the layer's thread. A timer
 * refreshes the date each minute until it is stopped, at the latest after half an hour.
 */
public class DialectSync
{
    private static final long MINUTE = 60 * 1000L;
    private static final long TIMER_LIFE = 30 * MINUTE;

    private static DialectSync instance;

    /**
     * Owns the Looper that sendMessage targets; the constructor starts it, so messages can be sent
     * right after getInstance.
     */
    final LooperThread looperThread;
    /** Busy while a watermark's items are being put on the layer; face levels are dropped then. */
    final Syncing syncing = new Syncing();
    /** The closest two faces came while the current watermark is on, in % of the preview width. */
    ValueLimit faceDistance = new ValueLimit(this);
    /**
     * The date the time items show; when it is null, updateTimeItems falls back to now.
     */
    volatile Date date;
    /**
     * Empty until a type is applied; applyWatermarkKey fills it only while it is still empty.
     */
    volatile String watermarkType = "";
    volatile String placeText = "";
    private volatile WatermarkBaseLayout layout;
    private volatile WaterMarkDomData data;
    private volatile QQFaceNode[] faces;
    /**
     * Guarded by this object's lock, which startTimer and stopTimer both hold.
     */
    private Timer timer;

    private DialectSync()
    {
        looperThread = new LooperThread(this, "DialectSync");
        looperThread.start();
    }

    /**
     * Created lazily under the class lock, so only one looper thread is ever started.
     */
    public static synchronized DialectSync getInstance()
    {
        if (instance == null)
        {
            instance = new DialectSync();
        }
        return instance;
    }

    /**
     * Puts the current watermark on the camera screen's layer after a full reset (message 5), with
     * the handed-in picture's date (message 4) when there is one, and its place.
     */
    public void start(WatermarkBaseLayout layout)
    {
        this.layout = layout;
        // Resets the build count, so builds left unfinished on an earlier layout cannot keep the
        // engine busy.
        syncing.clear();
        sendMessage(5, 0, null);
        // A handed-in picture (picPath set) sends message 4 for its date, otherwise message 3 is
        // sent. One handler runs messages in send order, so the reset always comes first and
        // message 0 last.
        sendMessage(SosoMapLocation.getInstance().picPath != null ? 4 : 3, 0, null);
        sendMessage(0, 0, null);
    }

    /** The layer is gone: no build can end on it any more. */
    public void stop()
    {
        // Tasks already posted with the old layout still run; steps that read the field afterwards
        // find null and skip the views.
        layout = null;
        syncing.clear();
        stopTimer();
    }

    /** Hands a message to the engine's thread, once its handler is there. */
    public void sendMessage(int what, int arg1, Object obj)
    {
        // Waits until the looper thread has published its handler. Messages sent from any thread
        // then run one at a time on that thread, in send order.
        looperThread.getLooper();
        Handler handler;
        while ((handler = looperThread.handler) == null)
        {
            Thread.yield();
        }
        handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }

    /**
     * Hands a taken picture to the engine (message 19), which turns it upright into
     * AnniversaryManager; then runs saver on the engine's thread.
     */
    public void takePicture(Bitmap picture, Runnable saver)
    {
        sendMessage(19, 0, picture);
        // Posted to the same handler right after message 19, so the saver runs only after the
        // picture has been turned and stored in AnniversaryManager.
        looperThread.handler.post(saver);
    }

    /** Shows the watermark key instead of the current one (message 14). */
    public void switchTo(String key)
    {
        sendMessage(14, 0, key);
    }

    /** Builds the current watermark again, with the values stored since (message 3). */
    public void sync()
    {
        sendMessage(3, 0, null);
    }

    /** Brings this engine's state in line with the watermark key before its scenes change. */
    public void syncWatermark(String key)
    {
        // Runs on the caller's thread rather than through the handler, so the new type and the
        // reset face distance are in place before the caller's next step.
        applyWatermarkData(this, key);
    }

    /** The timer's tick: the watermark's times show date, or its fixed date (message 2). */
    public void refresh(Date date)
    {
        // The field is set before message 2 is sent, so the handler reads the new date.
        this.date = date != null ? date : SosoMapLocation.getInstance().getFixedDate();
        sendMessage(2, 0, null);
    }

    public synchronized void startTimer()
    {
        // Cancels any running timer first, so starting twice leaves a single schedule.
        stopTimer();
        // A daemon thread, so the timer never keeps the process alive.
        timer = new Timer("DialectSync timer", true);
        // The first delay aligns ticks to whole minutes. At 12,345 ms past a minute the first tick
        // comes 60,000 - 12,345 = 47,655 ms later, then every 60,000 ms.
        timer.schedule(new RefreshTimerTask(this), MINUTE - System.currentTimeMillis() % MINUTE, MINUTE);
        // One-shot task on the same timer at TIMER_LIFE; cancelling the timer earlier drops it as
        // well.
        timer.schedule(new StopTimerTask(this), TIMER_LIFE);
    }

    public synchronized void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /** The watermark's type, its face distance anew; for message 14 and 5 before the switch. */
    static void applyWatermarkData(DialectSync controller, String key)
    {
        WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(key);
        // Falls back to the key itself when the definition or its type is missing.
        controller.watermarkType = data == null || TextUtils.isEmpty(data.mWatermarkType) ? key : data.mWatermarkType;
        // A fresh ValueLimit forgets the closest distance recorded for the previous watermark.
        controller.faceDistance = new ValueLimit(controller);
    }

    /**
     * Faces seen on the preview: the face level of the watermark key is their number (message 18),
     * and queued older levels were dropped already (message 16).
     */
    static void applyFaceLevels(DialectSync controller, QQFaceNode[] faces, String key)
    {
        controller.faces = faces;
        // Faces are always kept for updateFaceDistance, but only faces for the shown watermark
        // send a level.
        if (TextUtils.equals(key, controller.data == null ? null : controller.data.id))
        {
            // The face count travels in arg1; null faces count as 0.
            controller.sendMessage(18, faces == null ? 0 : faces.length, null);
        }
    }

    /** The distance of the first two faces' centres lowers faceDistance, shown as faceDistanceString. */
    void updateFaceDistance()
    {
        QQFaceNode[] seen = faces;
        if (seen != null && seen.length >= 2)
        {
            // Uses the centres of the first two face boxes. For example, x 100 and 400 with widths
            // 100 give centres 150 and 450, so dx is -300.
            double dx = (seen[0].x + seen[0].w / 2.0) - (seen[1].x + seen[1].w / 2.0);
            double dy = (seen[0].y + seen[0].h / 2.0) - (seen[1].y + seen[1].h / 2.0);
            // The distance is given in whole percent of the preview width and passed to
            // lowerLimit. With dx -300 and dy 0 on a 1080 px preview, 30000 / 1080 = 27.7, which
            // becomes 27.
            faceDistance.lowerLimit((int) (100 * Math.hypot(dx, dy) / DisplayManager.getInstance().getPreviewWidth()));
            WatermarkConfig.getInstance().setValue("faceDistanceString", String.valueOf(faceDistance.getLimit()));
        }
    }

    /** Starts building the watermark key: its definition, and the old items off the layer. */
    void prepareWatermark(String key)
    {
        // Counted as started before anything is posted, so the build is busy from here until
        // initImageItems ends it.
        syncing.begin();
        data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(key);
        WatermarkBaseLayout target = layout;
        if (target != null)
        {
            // Posted before the add tasks of initTextItems and initImageItems, so the old items go
            // before the new ones arrive.
            target.post(new ViewClearTask(this, target.getItemViews(), target));
        }
    }

    void applyWatermarkKey(String key)
    {
        // Only fills an empty type; a type already set by applyWatermarkData stays.
        if (TextUtils.isEmpty(watermarkType))
        {
            watermarkType = data == null || TextUtils.isEmpty(data.mWatermarkType) ? key : data.mWatermarkType;
        }
    }

    void initTextItems()
    {
        // Copied to finals, so the posted task uses this build's definition and layout even if the
        // fields change before it runs.
        final WaterMarkDomData shown = data;
        final WatermarkBaseLayout target = layout;
        if (shown != null && target != null)
        {
            target.post(new Runnable() {
                @Override
                public void run()
                {
                    target.addTextItems(shown);
                }
            });
        }
    }

    /** Decodes the image items' pictures here, then puts them on the layer; the build ends there. */
    void initImageItems()
    {
        final WaterMarkDomData shown = data;
        final WatermarkBaseLayout target = layout;
        // With nothing to build, the build ends here, since no posted task would end it.
        if (shown == null || target == null)
        {
            syncing.end();
            return;
        }
        final HashMap<WaterMarkDomData.Item, Bitmap> pictures = new HashMap<WaterMarkDomData.Item, Bitmap>();
        for (WaterMarkDomData.Item item : shown.items)
        {
            if (WaterMarkDomData.KIND_IMAGE.equals(item.kind))
            {
                // Decoded on the looper thread, so the layout's thread only attaches bitmaps that
                // are ready.
                pictures.put(item, BitmapUtils.decodeWmOriginBmp(target.getResources(), shown.id, item.image));
            }
        }
        target.post(new Runnable() {
            @Override
            public void run()
            {
                target.addImageItems(shown, pictures);
                // The build ends only after the views are added, on the layout's thread.
                syncing.end();
            }
        });
    }

    /** Shows the watermark key from now on: it becomes current, and its items are built anew. */
    void switchWatermark(String key)
    {
        // Made current first, so code that reads the current watermark during this build sees the
        // new one.
        WatermarkManager.getInstance().setCurrentWatermarkId(key);
        WatermarkManager.getInstance().setTextRefreshNeeded(key, true);
        prepareWatermark(key);
        applyWatermarkKey(key);
        initTextItems();
        initImageItems();
        updateLocationItems();
        updateTimeItems();
        // Posts the redraw last, after the add tasks already on the layout's queue.
        AnniversaryManager.getInstance().refresh();
    }

    void updateLocation()
    {
        // Only reads the place; updateLocationItems hands it on, which is why restore calls both.
        placeText = LocationManager.getInstance().getPlace();
    }

    void updateLocationItems()
    {
        WatermarkRefresher.getInstance().setPlace(placeText);
    }

    void applyDate(Date date)
    {
        // Null means the current moment.
        this.date = date != null ? date : new Date();
        updateTimeItems();
    }

    void updateTimeItems()
    {
        WatermarkRefresher.getInstance().setDate(date != null ? date : new Date());
    }

    /** The located state the watermark shows: the weather. */
    void updateStateItems()
    {
        WatermarkRefresher.getInstance().setWeather(SosoMapLocation.getInstance().weather);
    }

    void setCameraActive(boolean active)
    {
        StateManager.getInstance().setCameraActive(active);
    }

    /** After a picture: the camera idle, and the watermark's values read again. */
    void restore()
    {
        // Order: the state is reset, the date and place are read fresh, then time, place and
        // weather go to WatermarkRefresher.
        StateManager.getInstance().reset();
        date = SosoMapLocation.getInstance().getFixedDate();
        updateLocation();
        updateTimeItems();
        updateLocationItems();
        updateStateItems();
    }

    /** The camera's view moved sideways by dx pixels: the watermark goes with it. */
    void setCameraMove(int dx)
    {
        // Moves whichever watermark is current at the time of the call.
        WatermarkManager.getInstance().moveBy(WatermarkManager.getInstance().getCurrentWatermarkId(), dx, 0);
    }

    /** The focus moved up or down by dy pixels: the watermark goes with it. */
    void setFocusMove(int dy)
    {
        WatermarkManager.getInstance().moveBy(WatermarkManager.getInstance().getCurrentWatermarkId(), 0, dy);
    }

    void setCameraRotate(double degrees)
    {
        OrientationManager.getInstance().setRotation(degrees);
    }

    /** Counts the builds under way. */
    static final class Syncing
    {
        private int builds;

        synchronized void begin()
        {
            builds++;
        }

        synchronized void end()
        {
            // Never drops below zero: an end after clear finds zero and does nothing.
            if (builds > 0)
            {
                builds--;
            }
        }

        synchronized void clear()
        {
            builds = 0;
        }

        synchronized boolean isBusy()
        {
            return builds > 0;
        }
    }
}
