package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

class CancelClickListener2
        implements View.OnClickListener {
    final LongTextEditClickListener owner;
    final CustomDialog dialog;

    CancelClickListener2(LongTextEditClickListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Closes only the edit dialog. The chooser underneath stays open and nothing is saved.
     */
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
