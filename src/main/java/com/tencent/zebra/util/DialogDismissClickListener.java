package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Closes the given dialog on any click and writes no data.
 */
final class DialogDismissClickListener
        implements View.OnClickListener {
    final CustomDialog dialog;

    DialogDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
