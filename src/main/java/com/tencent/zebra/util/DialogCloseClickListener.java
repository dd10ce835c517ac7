package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Same behaviour as DialogDismissClickListener: dismiss only, with no data written.
 */
final class DialogCloseClickListener
        implements View.OnClickListener {
    final CustomDialog dialog;

    DialogCloseClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
