/*
 * Removes one position from the adapter's newItems, so that row drops its new mask the next time
 * it is bound.
 */
package com.tencent.zebra.util;

class ClearNewMarkRunnable implements Runnable {
    final int position;
    final ChooserListAdapter adapter;

    ClearNewMarkRunnable(ChooserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.newItems.remove(this.position);
    }
}
