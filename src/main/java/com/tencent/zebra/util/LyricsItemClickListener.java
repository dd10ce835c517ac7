/*
 * Handles a tap in the lyrics chooser list: a row after the header is split into a song title and
 * a raw lyric value, the value is resolved through the watermark refresher, both are stored as
 * customized text, and the dialog is closed.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;

import java.util.List;

/**
 * Applies a picked lyric: saves its resolved text and its song title, notifies on change and
 * closes the dialog.
 */
final class LyricsItemClickListener implements AdapterView.OnItemClickListener {
    final String eventKey;
    final List lyrics;
    final String valueKey;
    final String indexKey;
    final String titleKey;
    final CustomDialog dialog;

    /**
     * lyrics holds raw strings, and each one is cast to String when it is picked.
     */
    LyricsItemClickListener(String eventKey, List lyrics, String valueKey, String indexKey, String titleKey, CustomDialog dialog) {
        this.eventKey = eventKey;
        this.lyrics = lyrics;
        this.valueKey = valueKey;
        this.indexKey = indexKey;
        this.titleKey = titleKey;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // The customize flag for eventKey is reset to "0" on every pick, before either text is
            // stored.
            WatermarkManager.getInstance().setCustomizeFlag(this.eventKey, "0");
            // Rows are offset by one, so position 3 reads lyrics index 2. splitDialect must
            // give at least two parts: [0] is the title, [1] the raw value.
            String[] parts = DialogUtils.splitDialect((String) this.lyrics.get(position - 1));
            String value = WatermarkRefresher.getInstance().resolveText(parts[1]);
            // Both updates run before the test below, so the title is stored even when the value
            // already changed; folding them into one short-circuit condition would skip the
            // second.
            boolean valueChanged = DialogUtils.updateCustomizeText(this.valueKey, value, this.indexKey, true);
            boolean titleChanged = DialogUtils.updateCustomizeText(this.titleKey, parts[0], DialogUtils.LYRIC_TITLE_KEY, true);
            // One notification covers both updates.
            if (valueChanged || titleChanged) {
                AnniversaryManager.getInstance().refresh();
            }

            // Not reached for position 0, so tapping the header leaves the dialog open.
            this.dialog.dismiss();
        }
    }
}
