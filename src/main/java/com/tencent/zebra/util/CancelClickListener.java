/*
 * View click handler that only dismisses the CustomDialog passed to its constructor and changes
 * nothing else.
 */
package com.tencent.zebra.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.zebra.foundation.widget.CustomDialog;

final class CancelClickListener implements OnClickListener
{

    final CustomDialog dialog;

    CancelClickListener(CustomDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
