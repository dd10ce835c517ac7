package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Closes the dialog with no further action.
 */
final class HideDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    HideDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
