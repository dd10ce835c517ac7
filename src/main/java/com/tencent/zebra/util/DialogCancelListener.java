/*
 * Click handler that only dismisses the given CustomDialog, with no other effect.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialogCancelListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogCancelListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
