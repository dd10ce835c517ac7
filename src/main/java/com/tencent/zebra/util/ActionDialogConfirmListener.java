/*
 * Click handler that runs the held BusinessCardHolder's apply() and then dismisses the dialog, so
 * the action always runs before the dialog closes.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class ActionDialogConfirmListener implements View.OnClickListener {

    final BusinessCardHolder action;
    final CustomDialog dialog;

    ActionDialogConfirmListener(BusinessCardHolder action, CustomDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.apply();
        dialog.dismiss();
    }
}
