/*
 * Watches the lyrics text field of a LyricsEditClickListener dialog. A change that leaves the text
 * at or past limitConfig.maxLength calls DialogUtils.changeTextColor. After every change, the
 * watermark key is flagged as customized, the length tip is redrawn with a fixed highlight color,
 * and the clear button shows only while the field has text.
 */
package com.tencent.zebra.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.watermark.WatermarkManager;

class TextLengthWatcher implements TextWatcher {
    final EditText editText;
    final TextView lengthTip;
    final ImageView clearButton;
    final LyricsEditClickListener owner;

    TextLengthWatcher(LyricsEditClickListener owner, EditText editText, TextView lengthTip, ImageView clearButton) {
        this.owner = owner;
        this.editText = editText;
        this.lengthTip = lengthTip;
        this.clearButton = clearButton;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // With a maxLength of 20, lengths of 20 and above call changeTextColor, while 19 does
        // nothing here.
        if (text.length() >= this.owner.limitConfig.maxLength) {
            DialogUtils.changeTextColor(this.owner.context, text, this.owner.limitConfig.maxLength, this.editText, this.owner.limitConfig);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The flag is set on every edit, including one that clears the field.
        WatermarkManager.getInstance().setCustomizeFlag(this.owner.watermarkKey, "1");
        DialogUtils.updateLengthTip(this.owner.limitConfig, this.editText, this.lengthTip, "#DD4F4F");
        int length = this.editText.getText().length();
        this.clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
    }
}
