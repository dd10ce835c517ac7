/*
 * Confirm button of the edit sub-dialog opened by DialectEditClickListener: stores both typed
 * texts through DialogUtils.updateCustomizeText, refreshes AnniversaryManager if either changed,
 * then closes the sub-dialog and the parent dialog.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

class EditDialogConfirmListener implements View.OnClickListener {

    final DialectEditClickListener owner;
    final EditText sentenceText;
    final EditText languageText;
    final CustomDialog dialog;

    EditDialogConfirmListener(DialectEditClickListener owner, EditText sentenceText, EditText languageText, CustomDialog dialog) {
        this.owner = owner;
        this.sentenceText = sentenceText;
        this.languageText = languageText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The owner's sentence and language fields go in as the first argument and the typed text
        // as the second; the language always uses the fangyanStrLanguage store key.
        boolean sentenceChange = DialogUtils.updateCustomizeText(owner.sentence, sentenceText.getText().toString(), owner.sentenceStoreKey, true);
        boolean languageChange = DialogUtils.updateCustomizeText(owner.language, languageText.getText().toString(), "fangyanStrLanguage", true);
        if (languageChange || sentenceChange) {
            AnniversaryManager.getInstance().refresh();
        }
        dialog.dismiss();
        // The parent gets the slide animation before dismissal, so it leaves the way the
        // sub-dialog entered.
        owner.dialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        owner.dialog.dismiss();
    }
}
