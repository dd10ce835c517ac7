/*
 * Holds one list row's TextViews for AnniversaryListAdapter; header rows leave subtitleView null.
 */
package com.tencent.zebra.util;

import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    TextView subtitleView;
    final AnniversaryListAdapter adapter;

    ViewHolder(AnniversaryListAdapter adapter) {
        this.adapter = adapter;
    }
}
