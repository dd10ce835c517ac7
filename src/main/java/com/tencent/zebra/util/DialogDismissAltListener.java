package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Click handler that only closes its dialog.
 */
final class DialogDismissAltListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogDismissAltListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
