/*
 * Handles a choice in the test-mode dialog: picking an option other than the current one flips the
 * URL test-mode flag and creates or deletes a marker file to match, then closes the dialog.
 */
package com.tencent.zebra.ui.settings;

import android.content.DialogInterface;

import com.tencent.gallery.app.imp.GalleryAppImpl;
import com.tencent.zebra.util.Util;

import java.io.File;

class TestModeClickListener implements DialogInterface.OnClickListener {
    final SettingActivity parent;
    final int selectedIndex;

    TestModeClickListener(SettingActivity parent, int selectedIndex) {
        this.parent = parent;
        this.selectedIndex = selectedIndex;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Reselecting the current option, e.g. which 0 when selectedIndex is 0, leaves flag and
        // file unchanged.
        if (which != this.selectedIndex) {
            Util.URL_TEST_MODE = !Util.URL_TEST_MODE;
            File file = new File(GalleryAppImpl.TEST_MODE_FILE);
            if (Util.URL_TEST_MODE) {
                try {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        // Creates only one missing directory level before the file.
                        parentFile.mkdir();
                    }
                    file.createNewFile();
                } catch (Exception e) {
                }
            } else {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e2) {
                }
            }
        }
        dialog.dismiss();
    }
}
