/*
 * Clears one EditText when its button is tapped by setting empty text, so whatever follows comes
 * from the TextWatchers attached to that field, not from this listener.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener
        implements View.OnClickListener {
    final LongTextEditClickListener owner;
    final EditText text;

    ClearTextClickListener(LongTextEditClickListener owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    /**
     * Clearing fires the text watcher, which marks the scene as customized and hides this button.
     */
    @Override
    public void onClick(View view) {
        this.text.setText("");
    }
}
