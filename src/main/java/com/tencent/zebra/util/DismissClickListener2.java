package com.tencent.zebra.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.zebra.foundation.widget.CustomDialog;

/**
 * Back button: closes only the edit dialog and leaves the owner's dialog open, so nothing is
 * saved.
 */
class DismissClickListener2 implements OnClickListener
    {

        final CustomDialog dialog;

        final LongTextEditor owner;

        DismissClickListener2(final LongTextEditor owner, final CustomDialog dialog)
        {
            super();
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v)
        {
            dialog.dismiss();
        }
    }
