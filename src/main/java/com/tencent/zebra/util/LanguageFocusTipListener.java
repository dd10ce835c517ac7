/*
 * When the language field gains focus, redraws the length label against the owner's language limit
 * via DialogUtils.updateLengthTip; losing focus changes nothing.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class LanguageFocusTipListener implements View.OnFocusChangeListener {

    final DialectEditClickListener owner;
    final EditText text;
    final TextView label;

    LanguageFocusTipListener(DialectEditClickListener owner, EditText text, TextView label) {
        this.owner = owner;
        this.text = text;
        this.label = label;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.isFocused()) {
            DialogUtils.updateLengthTip(owner.languageLimit, text, label, "#DD4F4F");
        }
    }
}
