/*
 * Keeps the account card's clear button in step with the field: afterTextChanged looks only at the
 * text's length and sets the button reached through the controller's clearButton field, while the
 * other two callbacks do nothing.
 */
package com.tencent.zebra.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the account field's clear button while the field holds text.
 */
final class AccountTextWatcher implements TextWatcher {
    final AccountCardController card;

    AccountTextWatcher(AccountCardController card) {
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
        card.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
