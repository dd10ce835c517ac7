/*
 * Builds and shows the lyric edit dialog each time the chooser's edit control is clicked. The
 * listener hands itself to the length watcher, the dismiss listener and the save listener, so
 * those helpers have access to its package-visible fields, such as the limit configuration and the
 * keys. The chooser dialog stays open underneath until the save path closes it.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Opens a second dialog over the lyrics chooser for editing the lyric and its song's title, with
 * the lyric's length tip and clear button. Saving there closes both.
 */
final class LyricsEditClickListener implements View.OnClickListener {

    final Context context;
    final CustomDialog chooserDialog;
    final String lyricsText;
    final String nameKey;
    final String nameText;
    final TextLimitConfig limitConfig;
    final String watermarkKey;

    LyricsEditClickListener(Context context, CustomDialog chooserDialog, String lyricsText, String nameKey,
                            String nameText, TextLimitConfig limitConfig, String watermarkKey) {
        this.context = context;
        this.chooserDialog = chooserDialog;
        this.lyricsText = lyricsText;
        this.nameKey = nameKey;
        this.nameText = nameText;
        this.limitConfig = limitConfig;
        this.watermarkKey = watermarkKey;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, so reopening starts from the captured lyricsText
        // and nameText rather than from earlier unsaved edits.
        CustomDialog editDialog = new CustomDialog(context, DialogUtils.CHOOSER_HEIGHT);
        editDialog.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        editDialog.getTitleBar().setup(context.getString(R.string.wm_chooser_lyrics_title_edit),
                context.getString(R.string.wm_chooser_lyrics_title), context.getString(R.string.com_complete),
                ButtonStyle.BACK, ButtonStyle.BLUE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.wm_chooser_lyrics_edit, null);
        EditText textEdit = (EditText) contentView.findViewById(R.id.edit_text);
        EditText titleEdit = (EditText) contentView.findViewById(R.id.edit_title);
        TextView lengthTip = (TextView) contentView.findViewById(R.id.label);
        ImageView clear = (ImageView) contentView.findViewById(R.id.btn_clear);
        // The clear button acts only on the lyric field, not on the title.
        clear.setOnClickListener(new ClearTextListener(null, textEdit));
        // Added first, so that the starting text sets the tip, the colours and the clear button.
        textEdit.addTextChangedListener(new TextLengthWatcher(this, textEdit, lengthTip, clear));
        textEdit.setText(lyricsText);
        // Puts the cursor after the starting text, so typing appends to it.
        textEdit.setSelection(textEdit.length());
        titleEdit.setText(nameText);
        // Back dismisses only this edit dialog and leaves the chooser open; the save listener gets
        // both fields and this dialog.
        editDialog.setLeftButtonListener(new DismissClickListener(this, editDialog));
        editDialog.setRightButtonListener(new SaveInputClickListener(this, textEdit, titleEdit, editDialog));
        editDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Set before show() so that the animation style also covers this opening.
        editDialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        editDialog.show();
    }
}
