/*
 * Cancel button of the edit sub-dialog: dismisses only that sub-dialog, so the typed text is
 * dropped and the parent dialog stays open.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

class EditDialogCancelListener implements View.OnClickListener {

    final DialectEditClickListener owner;
    final CustomDialog dialog;

    EditDialogCancelListener(DialectEditClickListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
