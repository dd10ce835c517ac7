/*
 * Item click handler for a list of preset texts: it marks the watermark as not customized, saves
 * the chosen item through DialogUtils.updateCustomizeText and closes the dialog.
 * AnniversaryManager is refreshed when the save returns true.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.List;

final class TextChoiceItemListener implements OnItemClickListener
{

    final String watermarkKey;

    final List items;

    final String currentText;

    final String itemKey;

    final CustomDialog dialog;

    TextChoiceItemListener(String watermarkKey, List items, String currentText, String itemKey,
            CustomDialog dialog)
    {
        this.watermarkKey = watermarkKey;
        this.items = items;
        this.currentText = currentText;
        this.itemKey = itemKey;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Row 0 does nothing, and the other rows map to items shifted by one, e.g. position 3
        // picks items.get(2).
        if (position > 0) {
            WatermarkManager.getInstance().setCustomizeFlag(watermarkKey, "0");
            String changeText = (String) items.get(position - 1);
            // The last argument is false only for the faceBless watermark key.
            if (DialogUtils.updateCustomizeText(currentText, changeText, itemKey,
                    !"faceBless".equals(watermarkKey))) {
                AnniversaryManager.getInstance().refresh();
            }
            dialog.dismiss();
        }
    }
}
