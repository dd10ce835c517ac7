/*
 * Asks the horizontal list for a new layout pass when run.
 */
package com.tencent.zebra.foundation.widget;

class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView hlv) {
        listView = hlv;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }

}
