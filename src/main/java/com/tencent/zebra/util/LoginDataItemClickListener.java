/*
 * Handles a tap on a row of the login-data chooser list. It saves the tapped string as the
 * customized text for the category, marks the scene with "0" where typed edits in
 * CharCountTextWatcher use "1", refreshes AnniversaryManager when the update reports a change, and
 * closes the dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.watermark.WatermarkManager;

import java.util.List;

final class LoginDataItemClickListener
        implements AdapterView.OnItemClickListener {
    final String sceneKey;
    final List items;
    final String category;
    final String loginKey;
    final CustomDialog dialog;

    LoginDataItemClickListener(String sceneKey, List items, String category,
                               String loginKey, CustomDialog dialog) {
        this.sceneKey = sceneKey;
        this.items = items;
        this.category = category;
        this.loginKey = loginKey;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so taps on it are ignored and the dialog stays open.
        if (position <= 0) {
            return;
        }
        WatermarkManager.getInstance().setCustomizeFlag(this.sceneKey, "0");
        // List rows are shifted by one against the data, for example position 3 reads
        // items.get(2).
        String text = (String) this.items.get(position - 1);
        if (DialogUtils.updateCustomizeText(this.category, text, this.loginKey, true)) {
            AnniversaryManager.getInstance().refresh();
        }
        this.dialog.dismiss();
    }
}
