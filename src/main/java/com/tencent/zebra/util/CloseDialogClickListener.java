/*
 * Click listener that only dismisses the CustomDialog passed to its constructor.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class CloseDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    CloseDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
