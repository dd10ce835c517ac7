/*
 * Handles a tap in the anniversary list. It reads the ChooserItem at the tapped position, stores
 * one watermark value through WatermarkConfig, closes the dialog, then asks AnniversaryManager to
 * refresh. In fixed mode it stores the item's name under the first preference key. In mutable mode
 * it stores the first value of the first non-empty group, hour before week before month, under
 * that group's prefix joined to topicId.
 */
package com.tencent.zebra.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

import java.util.ArrayList;

/**
 * Stores a picked anniversary item by the same rules as the non-face branch of
 * WatermarkChooserItemClickListener, without the sample check or share topic.
 */
final class AnniversaryItemClickListener
        implements AdapterView.OnItemClickListener {
    final ArrayList items;
    final boolean mutableMode;
    final String[] prefKeys;
    final String topicId;
    final CustomDialog dialog;

    AnniversaryItemClickListener(ArrayList items, boolean mutableMode,
                                  String[] prefKeys, String topicId, CustomDialog dialog) {
        this.items = items;
        this.mutableMode = mutableMode;
        this.prefKeys = prefKeys;
        this.topicId = topicId;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChooserItem item = (ChooserItem) this.items.get(position);
        String name = item.getName();
        // An empty or null name falls back to the 1-based row number, so the third row (position
        // 2) is stored as "3"; the fallback only reaches storage in fixed mode.
        if (TextUtils.isEmpty(name)) {
            name = "" + (position + 1);
        }
        if (!this.mutableMode) {
            WatermarkConfig.getInstance().putValue(this.prefKeys[0], name);
        } else {
            // Falls back from hour to week to month. The prefix follows the group actually used,
            // so keys look like mutableWeek_ plus topicId.
            String[] groupNames = item.getHourValues();
            String prefix = "mutableHour_";
            if (groupNames == null || groupNames.length <= 0) {
                groupNames = item.getWeekValues();
                prefix = "mutableWeek_";
            }
            if (groupNames == null || groupNames.length <= 0) {
                groupNames = item.getMonthValues();
                prefix = "mutableMonth_";
            }
            // When all three groups are null or empty nothing is stored, yet the dialog still
            // closes and the refresh still runs.
            if ((groupNames != null) && (groupNames.length > 0)) {
                WatermarkConfig.getInstance().putValue(prefix + this.topicId, groupNames[0]);
            }
        }
        // Dismiss comes before refresh, as in the other chooser.
        this.dialog.dismiss();
        AnniversaryManager.getInstance().refresh();
    }
}
