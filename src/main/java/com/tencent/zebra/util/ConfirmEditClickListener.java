/*
 * Handles the complete button of the long-text editor. It passes the owner's initialValue and the
 * edited text to DialogUtils.updateCustomizeText and refreshes AnniversaryManager only when that
 * call returns true. It then closes both the editor and the owner's chooser dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

class ConfirmEditClickListener
        implements View.OnClickListener {
    final LongTextEditClickListener owner;
    final EditText text;
    final CustomDialog dialog;

    ConfirmEditClickListener(LongTextEditClickListener owner, EditText text, CustomDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (DialogUtils.updateCustomizeText(this.owner.initialValue, this.text.getText().toString(), this.owner.loginKey, true)) {
            AnniversaryManager.getInstance().refresh();
        }
        this.dialog.dismiss();
        // The slide animation is set before dismiss so that the chooser also leaves with the same
        // right-side animation.
        this.owner.dialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        this.owner.dialog.dismiss();
    }
}
