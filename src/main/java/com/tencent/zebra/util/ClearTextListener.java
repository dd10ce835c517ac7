/*
 * Clear-button handler for the long-text edit dialog; a click empties the EditText, and because
 * setText notifies text watchers, the CountTextWatcher on that field then refreshes the count and
 * hides the button.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class ClearTextListener implements OnClickListener
    {

        final EditText editText;

        final LongTextEditor owner;

        ClearTextListener(final LongTextEditor owner, final EditText editText)
        {
            super();
            this.owner = owner;
            this.editText = editText;
        }

        @Override
        public void onClick(final View v)
        {
            editText.setText("");
        }
    }
