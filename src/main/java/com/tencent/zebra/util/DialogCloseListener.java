/*
 * Click handler that only dismisses the given CustomDialog, with no other effect.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class DialogCloseListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogCloseListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
