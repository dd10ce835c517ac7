/*
 * When the controller's EditText gains focus while still showing the current tab's template,
 * showPageHint swaps in the hint; any other text is left as it is.
 */
package com.tencent.zebra.util;

import android.view.View;

class WeiboEditFocusListener implements View.OnFocusChangeListener {

    final BusinessCardPageController card;

    WeiboEditFocusListener(BusinessCardPageController card) {
        this.card = card;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (card.editText.getText().toString().equals(card.pageUrls[card.pageIndex])) {
            if (hasFocus) {
                card.showPageHint();
            }
        }
    }

}
