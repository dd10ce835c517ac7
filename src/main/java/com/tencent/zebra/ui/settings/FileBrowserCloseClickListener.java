/*
 * Finishes the file browser screen when its close button is tapped, with no result set here.
 */
package com.tencent.zebra.ui.settings;

import android.view.View;

class FileBrowserCloseClickListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    FileBrowserCloseClickListener(FileBrowserActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
