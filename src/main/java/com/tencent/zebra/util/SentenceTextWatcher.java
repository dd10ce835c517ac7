/*
 * Watches the sentence field of the edit sub-dialog. Once the text reaches the owner's sentence
 * limit, DialogUtils.changeTextColor restyles it; after each change the flag under the owner's
 * sentenceFlagKey is set to "1" and, when tips are on, the length label is redrawn.
 */
package com.tencent.zebra.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.watermark.WatermarkManager;

class SentenceTextWatcher implements TextWatcher {

    final DialectEditClickListener owner;
    final EditText text;
    final TextView label;

    SentenceTextWatcher(DialectEditClickListener owner, EditText text, TextView label) {
        this.owner = owner;
        this.text = text;
        this.label = label;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check is >=, so a text exactly at the limit, e.g. 20 of 20, is already passed to
        // changeTextColor.
        if (owner.showSentenceTip && s.length() >= owner.sentenceLimit.maxLength) {
            DialogUtils.changeTextColor(owner.context, s, owner.sentenceLimit.maxLength, text, owner.sentenceLimit);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        WatermarkManager.getInstance().setCustomizeFlag(owner.sentenceFlagKey, "1");
        if (owner.showSentenceTip) {
            DialogUtils.updateLengthTip(owner.sentenceLimit, text, label, "#DD4F4F");
        }
    }
}
