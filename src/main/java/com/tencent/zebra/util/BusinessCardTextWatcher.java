/*
 * After each edit, sets the controller's clearButton from the text and the current page's strings;
 * the other two callbacks do nothing.
 */
package com.tencent.zebra.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the page field's clear button while the field holds text of the user's own: not the
 * page's template, nor its bare hint.
 */
final class BusinessCardTextWatcher implements TextWatcher {
    final BusinessCardPageController card;

    BusinessCardTextWatcher(BusinessCardPageController card) {
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Text equal to the current page's template or hint does not count as the user's own. With
        // pageIndex 1 and the field holding exactly pageUrls[1], the button hides; one added
        // character shows it.
        boolean own = text.length() > 0 && !text.equals(card.pageUrls[card.pageIndex])
                && !text.equals(card.pageHints[card.pageIndex]);
        card.clearButton.setVisibility(own ? View.VISIBLE : View.GONE);
    }
}
