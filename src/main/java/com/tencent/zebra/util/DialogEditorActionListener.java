/*
 * Handles the keyboard action of a dialog's text field. On done or an unspecified action, it
 * passes the original value, the field's current text, the key and the flag to
 * DialogUtils.updateCustomizeText. It refreshes AnniversaryManager only when that call returns
 * true, and it always dismisses the dialog. Any other action id is returned as unhandled, so
 * default handling goes on.
 */
package com.tencent.zebra.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

final class DialogEditorActionListener implements TextView.OnEditorActionListener {
    final String value;
    final EditText edit;
    final String key;
    final boolean flag;
    final CustomDialog dialog;

    DialogEditorActionListener(String value, EditText edit, String key, boolean flag, CustomDialog dialog) {
        this.value = value;
        this.edit = edit;
        this.key = key;
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME_ACTION_DONE or IME_ACTION_UNSPECIFIED
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            handled = true;
            if (DialogUtils.updateCustomizeText(this.value, this.edit.getText().toString(), this.key, this.flag)) {
                AnniversaryManager.getInstance().refresh();
            }

            this.dialog.dismiss();
        }

        return handled;
    }
}
