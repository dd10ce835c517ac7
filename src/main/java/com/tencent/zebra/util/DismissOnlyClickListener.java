/*
 * Click listener whose only action is to dismiss the CustomDialog it was built with.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class DismissOnlyClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissOnlyClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
