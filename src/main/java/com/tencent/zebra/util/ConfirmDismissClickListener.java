package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Only dismisses the dialog.
 */
final class ConfirmDismissClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    ConfirmDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
