/*
 * Handles a row pick in the dialect list. Row 0 maps to no entry and is ignored; row n takes entry
 * n-1 of dialects, splits it with DialogUtils.splitDialect, clears the customize flag for
 * watermarkKey, stores the two parts as language and sentence, refreshes AnniversaryManager if
 * either changed, and closes the dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.List;

final class DialectItemClickListener implements AdapterView.OnItemClickListener {

    final String watermarkKey;
    final List dialects;
    final String sentenceKey;
    final String sentenceTag;
    final String languageKey;
    final CustomDialog dialog;

    DialectItemClickListener(String watermarkKey, List dialects, String sentenceKey,
                             String sentenceTag, String languageKey, CustomDialog dialog) {
        this.watermarkKey = watermarkKey;
        this.dialects = dialects;
        this.sentenceKey = sentenceKey;
        this.sentenceTag = sentenceTag;
        this.languageKey = languageKey;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 neither changes anything nor dismisses the dialog.
        if (position > 0) {
            WatermarkManager.getInstance().setCustomizeFlag(watermarkKey, "0");
            // pair[0] is stored as the language and pair[1] as the sentence.
            String[] pair = DialogUtils.splitDialect((String) dialects.get(position - 1));
            boolean sentenceChange = DialogUtils.updateCustomizeText(sentenceKey, pair[1], sentenceTag, true);
            boolean languageChange = DialogUtils.updateCustomizeText(languageKey, pair[0], "fangyanStrLanguage", true);
            if (languageChange || sentenceChange) {
                AnniversaryManager.getInstance().refresh();
            }
            dialog.dismiss();
        }
    }
}
