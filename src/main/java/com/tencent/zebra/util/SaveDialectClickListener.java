/*
 * Saves the typed sentence and language as a new AnniversaryRecord stamped with the current time,
 * adds it through AnniversaryManager at the given index under key, then refreshes, triggers
 * DialectSync and closes the dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.data.database.AnniversaryRecord;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

final class SaveDialectClickListener implements View.OnClickListener {

    final EditText sentenceText;
    final TextView languageText;
    final int index;
    final String key;
    final CustomDialog dialog;

    SaveDialectClickListener(EditText sentenceText, TextView languageText, int index, String key, CustomDialog dialog) {
        this.sentenceText = sentenceText;
        this.languageText = languageText;
        this.index = index;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnniversaryRecord record = new AnniversaryRecord();
        record.sentence = sentenceText.getText().toString();
        record.language = languageText.getText().toString();
        // createTime is milliseconds since the epoch, as returned by System.currentTimeMillis.
        record.createTime = System.currentTimeMillis();
        // The record is added before refresh and sync are called, and the dialog closes only after
        // both.
        AnniversaryManager.getInstance().addRecord(record, index, key);
        AnniversaryManager.getInstance().refresh();
        DialectSync.getInstance().sync();
        dialog.dismiss();
    }
}
