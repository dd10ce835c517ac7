/*
 * Handles a tap on a row of the add-watermark chooser, acting on the watermark that
 * WatermarkManager currently has selected. For a "dynamicFaceExpression" watermark it syncs it,
 * records the tapped position as the scene index, resets its DOM, and refills its data keys with
 * texts from MessageTable row position. For other watermarks it first checks that the row's
 * ChooserItem sample image can be decoded, then stores either the item name under prefKeys[0] or a
 * first hour, week or month value under a mutable key, and sets the share topic. Both paths close
 * the dialog and refresh AnniversaryManager, except that a sample that cannot be decoded returns
 * early with the dialog still open.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.logic.edit.MessageTable;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.StateManager;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkImageUtil;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 添加水印对话框内列表item点击监听器
 */
final class WatermarkChooserItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayList items;
    final String sceneKey;
    final CustomDialog dialog;
    final Context context;
    final int thumbSize;
    final boolean mutableMode;
    final String[] prefKeys;
    final String topicId;

    WatermarkChooserItemClickListener(ArrayList items, String sceneKey, CustomDialog dialog, Context context, int thumbSize, boolean mutableMode, String[] prefKeys, String topicId) {
        this.items = items;
        this.sceneKey = sceneKey;
        this.dialog = dialog;
        this.context = context;
        this.thumbSize = thumbSize;
        this.mutableMode = mutableMode;
        this.prefKeys = prefKeys;
        this.topicId = topicId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at or beyond the end of items do nothing.
        if(position < this.items.size()) {
            String curMgrKey = WatermarkManager.getInstance().getCurrentWatermarkId();
            WaterMarkDomData dom = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(curMgrKey);
            if("dynamicFaceExpression".equals(WatermarkManager.getInstance().getWatermarkType(curMgrKey))) {
                DialectSync.getInstance().syncWatermark(curMgrKey);
                int[] sceneIndices = AnniversaryManager.getInstance().sceneIndices.get(curMgrKey);
                int sceneSlot = StateManager.getInstance().getSceneIndex(curMgrKey, this.sceneKey);
                // Assumes AnniversaryManager already holds an array for this watermark with room
                // for the slot StateManager returns.
                sceneIndices[sceneSlot] = position;
                // Only the faceBless watermark also keeps the chosen position in config, as a
                // decimal string.
                if("faceBless".equals(curMgrKey)) {
                    WatermarkConfig.getInstance().putValue("faceBlessSceneNumber", String.valueOf(position));
                }

                if(dom != null && dom.rootElement != null) {
                    // The root element is reset before the data values change below.
                    dom.rootElement.reset();
                }

                ArrayList dataKeys = WatermarkManager.getInstance().getDataKeys(curMgrKey);
                if(dataKeys != null) {
                    Iterator keyIterator = dataKeys.iterator();

                    while(keyIterator.hasNext()) {
                        String key = (String)keyIterator.next();
                        // Head strings are cleared. Every other key gets a text picked at random
                        // from row position of MessageTable.messages.
                        if(key.startsWith("faceBlessHeadString")) {
                            WatermarkConfig.getInstance().putValue(key, "");
                        } else {
                            // The tapped position also picks the row of MessageTable.messages, so
                            // the table needs at least as many rows as the list has items.
                            int sceneNum = MessageTable.messages[position].length;
                            // Math.random() is below 1, so the index lies in 0..sceneNum-1 of the
                            // chosen row. For example, with 12 texts a draw of 0.99 gives 11.
                            int messageIndex = (int)(Math.random() * sceneNum) % sceneNum;
                            WatermarkConfig.getInstance().putValue(key, MessageTable.messages[position][messageIndex]);
                        }
                    }
                }

                this.dialog.dismiss();
            } else {
                ChooserItem item = (ChooserItem)this.items.get(position);
                boolean hasSample = WatermarkImageUtil.hasSample(this.context, item.getSamplePath(), item.getSampleName());

                // Decoding is tried only when the sample exists, and the bitmap is only checked
                // for null, not kept.
                if(!hasSample || BitmapUtils.decodeWmSampleBmpByWH(this.context.getResources(), item.getSamplePath(), item.getSampleName(), this.thumbSize, this.thumbSize) == null) {
                    return;
                }

                String waterMarkName = item.getName();
                if(TextUtils.isEmpty(waterMarkName)) {
                    // The int sum happens before string concatenation, so position 4 gives "5",
                    // not "41".
                    waterMarkName = position + 1 + "";
                }

                String sharelink = item.getShareTopic();
                String[] groupNames;
                // Fixed mode needs prefKeys to have at least one element.
                if(!this.mutableMode) {
                    WatermarkConfig.getInstance().putValue(this.prefKeys[0], waterMarkName);
                    if(dom != null) {
                        dom.setShareTopicByScene(sharelink);
                    }
                } else {
                    // Hour values are tried first, then week, then month, and the first non-empty
                    // array decides both the prefix and the value.
                    groupNames = item.getHourValues();
                    String prefix = "mutableHour_";
                    if(groupNames == null || groupNames.length <= 0) {
                        groupNames = item.getWeekValues();
                        prefix = "mutableWeek_";
                    }

                    if(groupNames == null || groupNames.length <= 0) {
                        groupNames = item.getMonthValues();
                        prefix = "mutableMonth_";
                    }

                    if(groupNames != null && groupNames.length > 0) {
                        // Only the first entry is stored, for example week values starting with
                        // "Mon" and no hour values put "Mon" under "mutableWeek_" plus topicId.
                        WatermarkConfig.getInstance().putValue(prefix + this.topicId, groupNames[0]);
                    }

                    // The share topic is set even when no hour, week or month values were found.
                    if(dom != null) {
                        dom.setShareTopicByScene(sharelink);
                    }
                }

                this.dialog.dismiss();
            }

            // Both paths reach this refresh once their config changes are written.
            AnniversaryManager.getInstance().refresh();
        }

    }
}
