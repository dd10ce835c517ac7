/*
 * Reloads the file browser's listing through the activity's refresh method when the refresh button
 * is tapped.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class FileBrowserRefreshClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    FileBrowserRefreshClickListener(FileBrowserActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.refresh();
    }
}
