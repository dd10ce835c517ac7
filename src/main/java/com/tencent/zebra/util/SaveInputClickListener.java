/*
 * Save button of the lyrics edit dialog. It commits the body text and the title through
 * DialogUtils.updateCustomizeText and refreshes AnniversaryManager if either one changed. It then
 * closes both this dialog and the owner's chooser dialog.
 */
package com.tencent.zebra.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

class SaveInputClickListener implements View.OnClickListener {
    final EditText textEdit;
    final EditText titleEdit;
    final CustomDialog dialog;
    final LyricsEditClickListener owner;

    SaveInputClickListener(LyricsEditClickListener owner, EditText textEdit, EditText titleEdit, CustomDialog dialog) {
        this.owner = owner;
        this.textEdit = textEdit;
        this.titleEdit = titleEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = this.textEdit.getText().toString();
        // The body passes through addStringFirstWrapSign before the blank check and the update.
        text = DialogUtils.addStringFirstWrapSign(text);
        boolean textChanged = false;
        // Blank or whitespace-only input is skipped, so it never replaces stored text; the title
        // below follows the same rule under the lyricTitle key.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            textChanged = DialogUtils.updateCustomizeText(this.owner.lyricsText, text, this.owner.nameKey, true);
        }

        String title = this.titleEdit.getText().toString();
        boolean titleChanged = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            titleChanged = DialogUtils.updateCustomizeText(this.owner.nameText, title, "lyricTitle", true);
        }

        if (textChanged || titleChanged) {
            AnniversaryManager.getInstance().refresh();
        }

        this.dialog.dismiss();
        // The chooser's window animation is set before it is dismissed, so its exit uses that
        // style.
        this.owner.chooserDialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        this.owner.chooserDialog.dismiss();
    }
}
