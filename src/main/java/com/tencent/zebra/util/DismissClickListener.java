/*
 * Dismisses the given CustomDialog on click; it keeps the LyricsEditClickListener owner in a field
 * but never reads it.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final LyricsEditClickListener owner;
    final CustomDialog dialog;

    DismissClickListener(LyricsEditClickListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
