package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Click handler that only closes its dialog; the clicked view is ignored.
 */
final class DialogDismissListenerB implements View.OnClickListener {

    final CustomDialog dialog;

    DialogDismissListenerB(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
