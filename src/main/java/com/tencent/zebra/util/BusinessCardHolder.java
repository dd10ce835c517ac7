/*
 * Pairs a page controller with the context its save needs, so the dialog's confirm listener holds
 * one object; apply only forwards to savePages.
 */
package com.tencent.zebra.util;

import android.content.Context;

/**
 * Holds the business card's page editor for the dialog's confirm button: apply saves its pages
 * into the profile and the watermark.
 */
final class BusinessCardHolder {
    final BusinessCardPageController card;
    final Context context;

    BusinessCardHolder(BusinessCardPageController card, Context context) {
        this.card = card;
        this.context = context;
    }

    void apply() {
        card.savePages(context);
    }
}
