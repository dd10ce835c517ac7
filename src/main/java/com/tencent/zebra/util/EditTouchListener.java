/*
 * Turns touch focus back on for the controller's EditText on every touch and returns false, so the
 * field still handles the touch itself.
 */
package com.tencent.zebra.util;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {

    final BusinessCardPageController card;

    EditTouchListener(BusinessCardPageController card) {
        this.card = card;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        card.editText.setFocusableInTouchMode(true);
        return false;
    }
}
