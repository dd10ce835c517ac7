/*
 * Robolectric tests for the folder browser reached from the settings screen: listing, moving
 * between folders, choosing the save folder, and making new folders through its dialog. Each test
 * builds a real directory tree under the browser's starting path, points currentPath at it,
 * refreshes, and reads the listing back through names(). newFolder() drives the new-folder dialog
 * from start to finish and idles the main looper, so the refresh and any toast have happened
 * before the caller asserts.
 */
package com.tencent.zebra.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The save-folder browser, opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {
    /**
     * Copies the item names from fileList in order, so the assertions check the sorting as well as
     * the content.
     */
    private static ArrayList<String> names(FileBrowserActivity browser) {
        ArrayList<String> names = new ArrayList<String>();
        for (FileItem item : browser.fileList) {
            names.add(item.name);
        }
        return names;
    }

    private static void newFolder(FileBrowserActivity browser, String name) {
        browser.findViewById(R.id.file_browser_new_folder).performClick();
        // This is the dialog opened by the click just above, and its view is the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the listing and any toast are up to
        // date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenFolderBecomesTheSaveFolder() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        FileBrowserActivity browser = SettingActivityTest.openItem(settings, R.id.setting_save_folder, FileBrowserActivity.class);
        File root = new File(browser.currentPath, "browse");
        new File(root, "b").mkdirs();
        new File(root, "A").mkdirs();
        // C.txt is made a directory and c.jpg a file. The expected listing keeps directories
        // whatever their name, drops the plain file, puts ".." first, and orders A, b, C.txt
        // without regard to case.
        new File(root, "C.txt").mkdirs();
        new File(root, "c.jpg").createNewFile();
        browser.currentPath = root.getPath();
        browser.findViewById(R.id.file_browser_refresh).performClick();
        assertEquals(Arrays.asList("..", "A", "b", "C.txt"), names(browser));

        ListView list = (ListView) browser.findViewById(R.id.file_browser_list);
        // List positions run one ahead of fileList here: position 3 is "b" and position 1 is "..".
        shadowOf(list).performItemClick(3);
        assertEquals(new File(root, "b").getPath(), browser.currentPath);
        assertEquals(browser.currentPath, ((TextView) browser.findViewById(R.id.file_browser_path)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals(root.getPath(), browser.currentPath);

        // The right button in the title bar stores the current folder as the save path and closes
        // the browser.
        browser.findViewById(R.id.title_right).performClick();
        assertEquals(root.getPath(), StorageUtil.getSavePath());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void newFolderSkipsBlankAndExistingNamesAndToastsAFailedMkdir() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        FileBrowserActivity browser = SettingActivityTest.openItem(settings, R.id.setting_save_folder, FileBrowserActivity.class);
        File root = new File(browser.currentPath, "create");
        new File(root, "old").mkdirs();
        browser.currentPath = root.getPath();
        browser.refresh();

        // A blank name and an existing name both leave the listing unchanged and show no toast.
        newFolder(browser, "   ");
        newFolder(browser, "old");
        assertEquals(Arrays.asList("..", "old"), names(browser));
        assertNull(ShadowToast.getLatestToast());

        // A name whose parent folder is absent must fail, leave no parent folder behind, and show
        // the failure toast.
        newFolder(browser, "missing/child");
        assertFalse(new File(root, "missing").exists());
        assertEquals(browser.getString(R.string.setting_new_folder_failed), ShadowToast.getTextOfLatestToast());

        newFolder(browser, "New");
        assertTrue(new File(root, "New").isDirectory());
        // The new folder appears in the refreshed listing, sorted ahead of "old".
        assertEquals(Arrays.asList("..", "New", "old"), names(browser));
    }
}
