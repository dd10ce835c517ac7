/*
 * Opens the long-text editor on top of the chooser dialog when clicked. It builds a second
 * CustomDialog whose field starts with initialValue, the cursor at initialCount, and a "count/max"
 * label. It then wires in a ClearTextClickListener, a CharCountTextWatcher and a
 * ConfirmEditClickListener, each given this object as owner so they read its fields. The left
 * button closes only the editor. The right button saves the text and closes both dialogs.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;

final class LongTextEditClickListener
        implements View.OnClickListener {
    final Context context;
    /**
     * Shown in the editor's title bar next to the edit title.
     */
    final String initialText;
    final CustomDialog dialog;
    final String initialValue;
    /**
     * Used as the cursor position and the first counter value, so it must not exceed the length of
     * initialValue, or setSelection throws IndexOutOfBoundsException.
     */
    final int initialCount;
    final TextLimitConfig limitConfig;
    final boolean showCounter;
    final String sceneKey;
    final String loginKey;

    LongTextEditClickListener(Context context, String initialText, CustomDialog dialog,
                              String initialValue, int initialCount, TextLimitConfig limitConfig,
                              boolean showCounter, String sceneKey, String loginKey) {
        this.context = context;
        this.initialText = initialText;
        this.dialog = dialog;
        this.initialValue = initialValue;
        this.initialCount = initialCount;
        this.limitConfig = limitConfig;
        this.showCounter = showCounter;
        this.sceneKey = sceneKey;
        this.loginKey = loginKey;
    }

    @Override
    public void onClick(View view) {
        CustomDialog editDialog = new CustomDialog(this.context, DialogUtils.CHOOSER_HEIGHT);
        editDialog.setBackgroundColor(this.context.getResources().getColor(R.color.watermark_chooser_bg));
        editDialog.getTitleBar().setup(this.context.getString(R.string.wm_chooser_long_text_title_edit), this.initialText, this.context.getString(R.string.com_complete), ButtonStyle.BACK, ButtonStyle.BLUE);
        // This recolors the outer chooser dialog, not the new editor.
        this.dialog.setBackgroundColor(this.context.getResources().getColor(R.color.watermark_chooser_bg));
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.wm_chooser_long_text_edit, null);
        EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        editText.setText(this.initialValue);
        editText.setSelection(this.initialCount);
        TextView counterLabel = (TextView) contentView.findViewById(R.id.label);
        // An initial count above the limit is drawn in red, for example 35 with a limit of 30
        // shows a red 35 then "/30".
        String countText = this.initialCount > this.limitConfig.maxLength
                ? "<font color=\"#DD4F4F\">" + this.initialCount + "</font>"
                : "" + this.initialCount;
        // With the counter off, the label keeps whatever text the layout gives it, and the watcher
        // will not update it either.
        if (this.showCounter) {
            counterLabel.setText(Html.fromHtml(countText + "/" + this.limitConfig.maxLength));
        }
        ImageView clearButton = (ImageView) contentView.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearTextClickListener(this, editText));
        // The first visibility is set by hand because the text watcher only runs on later edits.
        clearButton.setVisibility(this.initialCount > 0 ? View.VISIBLE : View.GONE);
        // The watcher is added after setText, so filling in the initial value does not mark the
        // scene as customized.
        editText.addTextChangedListener(new CharCountTextWatcher(this, editText, counterLabel, clearButton));
        editDialog.setLeftButtonListener(new DismissOnlyClickListener(editDialog));
        editDialog.setRightButtonListener(new ConfirmEditClickListener(this, editText, editDialog));
        editDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The animation is set before show so the editor slides in as well as out.
        editDialog.getWindow().setWindowAnimations(R.style.animRightInAndOut);
        editDialog.show();
    }
}
