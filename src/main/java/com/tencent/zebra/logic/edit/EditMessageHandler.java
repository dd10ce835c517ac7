/*
 * Runs edit-screen updates on a LooperThread: each message code maps to a fixed sequence of calls
 * on the thread's controller and on shared singletons such as WatermarkManager, SosoMapLocation,
 * StateManager, WatermarkConfig and AnniversaryManager. The current watermark id is read once per
 * message, before the switch. Codes 3, 4, 5 and 14 apply or re-apply a watermark, and codes 8 to
 * 12 and 16 to 19 pass camera, focus, face and picture data on. Many cases end with
 * AnniversaryManager.refresh after the controller state has changed.
 */
package com.tencent.zebra.logic.edit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.LocationManager;
import com.tencent.zebra.logic.mgr.OrientationManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.ui.share.SaveShareActivity;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.ExifUtil;
import com.tencent.zebra.util.SosoMapLocation;
import com.tencent.zebra.util.qqface.QQFaceNode;
import com.tencent.zebra.watermark.data.WaterMarkDomData;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.Date;

class EditMessageHandler extends Handler {
    /**
     * Owner whose controller, handler and priority fields the cases read or write.
     */
    final LooperThread looperThread;

    EditMessageHandler(LooperThread looperThread) {
        this.looperThread = looperThread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch for every message, including cases that never use it; case 4
        // reads the id again itself.
        String wmKey = WatermarkManager.getInstance().getCurrentWatermarkId();
        switch(msg.what) {
        default:
            break;
        // Code 1: redraws the location-based items.
        case 1:
            this.looperThread.controller.updateLocationItems();
            AnniversaryManager.getInstance().refresh();
            break;
        // Code 2: reapplies the controller's current date.
        case 2:
            this.looperThread.controller.applyDate(this.looperThread.controller.date);
            AnniversaryManager.getInstance().refresh();
            break;
        case 3:
            // A missing date is filled with the current time before any watermark items are built.
            if (this.looperThread.controller.date == null) {
                this.looperThread.controller.date = new Date();
            }
            if (!TextUtils.isEmpty(wmKey)) {
                // Steps run in this order: the watermark is prepared and its key applied, then
                // text and image items are created, then location and time items are updated.
                this.looperThread.controller.prepareWatermark(wmKey);
                this.looperThread.controller.applyWatermarkKey(wmKey);
                this.looperThread.controller.initTextItems();
                this.looperThread.controller.initImageItems();
                this.looperThread.controller.updateLocationItems();
                this.looperThread.controller.updateTimeItems();

                // Only for watermarks tied to a real place or time: state items are refreshed and
                // camera active is set true and then false, the same pair that code 6 sends.
                if (SosoMapLocation.getInstance().realPlaceOrTimeRelated(wmKey)) {
                    this.looperThread.controller.updateStateItems();
                    this.looperThread.controller.setCameraActive(true);
                    this.looperThread.controller.setCameraActive(false);
                }
                AnniversaryManager.getInstance().refresh();
            }
            break;
        // Code 0: fetches a new location, then redraws the location items with it.
        case 0:
            this.looperThread.controller.updateLocation();
            this.looperThread.controller.updateLocationItems();
            break;
        case 4:
            String key = WatermarkManager.getInstance().getCurrentWatermarkId();
            // Records the current watermark as the real place/time one only when it qualifies; the
            // date is then taken from SosoMapLocation's fixed date in either case.
            if (!TextUtils.isEmpty(key)
                    && (SosoMapLocation.getInstance().realPlaceOrTimeRelated(key))) {
                SosoMapLocation.getInstance().setRealPlaceOrTime(key);
            }

            this.looperThread.controller.date = SosoMapLocation.getInstance().getFixedDate();

            String wKey = WatermarkManager.getInstance().getCurrentWatermarkId();
            if (!TextUtils.isEmpty(wKey)) {
                WaterMarkDomData waterMarkDomData = ImageLoaderProvider
                        .getInstance().getWatermarkStore().getWatermarkData(wKey);
                // watermarkType takes the store's type, and the key is used only when the result
                // is empty. Example: data with an empty mWatermarkType for key "k" gives
                // watermarkType "k"; with no data, an earlier non-empty type is kept.
                if (waterMarkDomData != null) {
                    this.looperThread.controller.watermarkType = waterMarkDomData.mWatermarkType;
                }

                if (TextUtils.isEmpty(this.looperThread.controller.watermarkType)) {
                    this.looperThread.controller.watermarkType = wKey;
                }

                // Place text is cleared before the items are rebuilt.
                this.looperThread.controller.placeText = "";
                this.looperThread.controller.prepareWatermark(wKey);
                this.looperThread.controller.applyWatermarkKey(wKey);
                this.looperThread.controller.initTextItems();
                this.looperThread.controller.initImageItems();
                this.looperThread.controller.updateLocationItems();
                this.looperThread.controller.updateTimeItems();
                AnniversaryManager.getInstance().refresh();
            }
            break;
        case 5:
            // Code 5: full reset. Shared ids, watermark type, date and StateManager state are
            // cleared before the current watermark is switched in again.
            SaveShareActivity.sharedWatermarkIds.clear();

            this.looperThread.controller.watermarkType = "";
            this.looperThread.controller.date = null;
            StateManager.getInstance().reset();
            StateManager.getInstance().clear();
            String wm = WatermarkManager.getInstance().getCurrentWatermarkId();
            if (!TextUtils.isEmpty(wm)) {
                WaterMarkDomData data = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(wm);
                if (data != null) {
                    // Position snapping and DialectSync data apply only when the store has data
                    // for the id; switchWatermark runs in either case.
                    if (data.needSnapPostion()){
                        WatermarkManager.getInstance().snapPosition(wm);
                    }
                    DialectSync.applyWatermarkData(this.looperThread.controller,
                            wm);
                }
                this.looperThread.controller.switchWatermark(wm);
                this.looperThread.controller.updateLocationItems();
                this.looperThread.controller.updateTimeItems();
                ExifUtil.resoreExifInfo();
                AnniversaryManager.getInstance().refresh();
            }
            break;
        case 6:
            // Code 6: refreshes state items, then sets camera active on and off.
            this.looperThread.controller.updateStateItems();
            this.looperThread.controller.setCameraActive(true);
            this.looperThread.controller.setCameraActive(false);
            AnniversaryManager.getInstance().refresh();
            break;
        case 7:
            this.looperThread.controller.restore();
            AnniversaryManager.getInstance().refresh();
            break;
        case 8:
            this.looperThread.controller.setCameraActive(true);
            AnniversaryManager.getInstance().refresh();
            break;
        case 9:
            this.looperThread.controller.setCameraActive(false);
            AnniversaryManager.getInstance().refresh();
            break;
        case 10:
            // msg.arg1 carries the camera movement value.
            this.looperThread.controller.setCameraMove(msg.arg1);
            AnniversaryManager.getInstance().refresh();
            break;
        case 11:
            this.looperThread.controller.setFocusMove(msg.arg1);
            AnniversaryManager.getInstance().refresh();
            break;
        case 12:
            // msg.obj must hold a Double; any other type throws a ClassCastException.
            this.looperThread.controller.setCameraRotate(((Double) msg.obj).doubleValue());
            AnniversaryManager.getInstance().refresh();
            break;
        case 13:
            // Code 13: drops the store cache and removes the current watermark from the shared
            // ids, with no refresh.
            ImageLoaderProvider.getInstance().getWatermarkStore().clearCache();
            SaveShareActivity.sharedWatermarkIds.remove(wmKey);
            break;
        case 14: {
            // msg.obj is the changed watermark key; its data is applied only when the store has
            // it, but the switch happens in every case.
            String changedKey = (String) msg.obj;

            if (ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(changedKey) != null) {
                DialectSync.applyWatermarkData(this.looperThread.controller, changedKey);
            }
            this.looperThread.controller.switchWatermark(changedKey);
            break;
        }
        case 15:
            // msg.obj is the key to mark as real place/time; the date follows SosoMapLocation's
            // fixed date, and the place is cleared before the location and time items are redrawn.
            SosoMapLocation.getInstance().setRealPlaceOrTime((String) msg.obj);
            this.looperThread.controller.date = SosoMapLocation.getInstance().getFixedDate();

            LocationManager.getInstance().setPlace("");
            this.looperThread.controller.updateLocationItems();
            this.looperThread.controller.updateTimeItems();
            AnniversaryManager.getInstance().refresh();
            break;
        case 16:
            // Queued code-18 priority messages are removed before the new face levels apply, so
            // none of those queued changes run after these levels.
            this.looperThread.handler
                    .removeMessages(18);
            DialectSync.applyFaceLevels(this.looperThread.controller,
                    (QQFaceNode[]) msg.obj,
                    wmKey);
            AnniversaryManager.getInstance().refresh();
            break;
        case 17:
            this.looperThread.controller.updateFaceDistance();
            AnniversaryManager.getInstance().refresh();
            break;
        case 18:
            // Ignored while the controller's syncing is busy or when the level equals the last
            // stored one; the stored level is updated before the values are written.
            if (!this.looperThread.controller.syncing.isBusy()) {
                int level = msg.arg1;
                if (level != this.looperThread.priority) {
                    this.looperThread.priority = level;
                    int priority = -1;
                    int twinPriority = -2;
                    // Mapping from level to (priority, twin): 0 gives -1, -1; 1 gives -2, -2; 2
                    // gives -2, -3; any other gives -2, -4. Example: level 2 writes "-2" to the
                    // four other face keys and "-3" to faceTwinString.
                    switch (level) {
                    case 0:
                        twinPriority = -1;
                        break;
                    case 1:
                        priority = -2;
                        break;
                    case 2:
                        twinPriority = -3;
                        priority = -2;
                        break;
                    default:
                        twinPriority = -4;
                        priority = -2;
                        break;
                    }
                    WatermarkConfig.getInstance().setValue("faceLevelString", String.valueOf(priority));
                    WatermarkConfig.getInstance().setValue("faceHappyString", String.valueOf(priority));
                    WatermarkConfig.getInstance().setValue("facePoemString", String.valueOf(priority));
                    WatermarkConfig.getInstance().setValue("faceTwinString", String.valueOf(twinPriority));

                    WatermarkConfig.getInstance().setValue("faceDynamicImage", String.valueOf(priority));

                    AnniversaryManager.getInstance().refresh();
                }
            }
            break;
        case 19:
            // msg.obj holds the captured Bitmap; it is rotated by the current orientation rotation
            // when that is non-zero, before AnniversaryManager receives it.
            Bitmap picture = (Bitmap) msg.obj;
            int rotation = OrientationManager.getInstance().getRotation();
            if (rotation != 0) {
                picture = BitmapUtils.rotateBitmap(picture, rotation, true);
            }
            AnniversaryManager.getInstance().setBitmap(picture);
            break;
        }
    }
}
