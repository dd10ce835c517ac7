/*
 * Save-button handler of the long-text edit dialog: it stores the edited text through
 * DialogUtils.updateCustomizeText and refreshes AnniversaryManager when that call returns true. It
 * then closes the edit dialog and the owner's outer dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

class SaveTextClickListener implements OnClickListener
    {

        final EditText editText;

        final CustomDialog dialog;

        final LongTextEditor owner;

        SaveTextClickListener(final LongTextEditor owner, final EditText editText, final CustomDialog dialog)
        {
            super();
            this.owner = owner;
            this.editText = editText;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v)
        {
            // 保存文字
            final String changeText = editText.getText().toString();
            if (DialogUtils.updateCustomizeText(owner.originalText, changeText, owner.loginKey, true)) {
                AnniversaryManager.getInstance().refresh();
            }
            dialog.dismiss();
            // The animation is set before dismissing, so the outer dialog leaves with the same
            // slide style as the edit dialog.
            owner.dialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
            owner.dialog.dismiss();
        }
    }
