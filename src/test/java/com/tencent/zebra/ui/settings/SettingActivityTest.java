/*
 * Robolectric tests for the settings screen, reached from the camera screen's settings button, and
 * for the screens its items open. The other settings tests share openSettings() and openItem().
 * Each screen is built from the Intent its parent actually started, so extras travel as they would
 * on a device. The static camera field keeps the last camera screen, so other tests can reach its
 * views after moving on.
 */
package com.tencent.zebra.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.gallery.app.imp.GalleryAppImpl;
import com.tencent.zebra.data.preference.SettingsStore;
import com.tencent.zebra.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The settings screen from the camera screen's settings button, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** The camera screen that openSettings launched last. */
    static CameraActivity camera;

    /** Launches the camera screen, presses its settings button and opens the settings screen. */
    static SettingActivity openSettings() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_settings).performClick();
        // getNextStartedActivity() takes the Intent that the settings button started and consumes
        // it, so a second call would not return it again.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    /** Clicks the settings item and opens the screen it starts. */
    static <T extends Activity> T openItem(SettingActivity settings, int itemId, Class<T> screen) {
        settings.findViewById(itemId).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Checks that the item started the expected screen, because buildActivity below would
        // build that class from any Intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void accountsItemStartsTheAccountsScreen() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_account).performClick();
        assertEquals("com.tencent.zebra.ui.settings.BindAccountActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testModeChoiceTogglesTheModeAndItsMarkerFile() {
        SettingActivity settings = openSettings();
        // URL_TEST_MODE is static, so the test records its starting value and returns it there at
        // the end. Item 1 is the on choice and item 0 the off choice.
        boolean before = Util.URL_TEST_MODE;
        settings.findViewById(R.id.setting_test_mode).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item already checked changes nothing.
        shadowOf(dialog).clickOnItem(before ? 1 : 0);
        assertEquals(before, Util.URL_TEST_MODE);
        // Even a choice that changes nothing closes the dialog.
        assertFalse(dialog.isShowing());

        settings.findViewById(R.id.setting_test_mode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(before ? 0 : 1);
        assertEquals(!before, Util.URL_TEST_MODE);
        // The marker file at TEST_MODE_FILE follows the flag: it is created when the mode turns on
        // and removed when it turns off.
        assertEquals(!before, new File(GalleryAppImpl.TEST_MODE_FILE).exists());

        settings.findViewById(R.id.setting_test_mode).performClick();
        // Choosing the starting state again restores both the flag and the file for later tests.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(before ? 1 : 0);
        assertEquals(before, Util.URL_TEST_MODE);
        assertEquals(before, new File(GalleryAppImpl.TEST_MODE_FILE).exists());
    }

    @Test
    public void aboutScreenShowsTheVersionAndCloses() {
        SettingAboutActivity about = openItem(openSettings(), R.id.setting_about, SettingAboutActivity.class);
        assertEquals("Watermark Camera 1.0", ((TextView) about.findViewById(R.id.setting_about_version)).getText().toString());
        about.findViewById(R.id.title_back).performClick();
        // The back button in the title bar finishes the screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void profileScreenSavesAccountsAndPagesUnderTheCardKeys() throws Exception {
        SettingActivity settings = openSettings();
        // Stored before the screen opens, so the screen loads these values. account_index has no
        // row, but it must survive the save.
        SettingsStore.saveProfileJson("{\"account_index\":2,\"page_taobao\":\"http://shop.taobao.com\"}");
        SettingProfileActivity profile = openItem(settings, R.id.setting_profile, SettingProfileActivity.class);
        LinearLayout rows = (LinearLayout) profile.findViewById(R.id.setting_profile_rows);
        // Rows are label and field pairs: accounts first, then pages.
        EditText taobao = (EditText) rows.getChildAt(2 * 6 + 1);
        assertEquals("http://shop.taobao.com", taobao.getText().toString());
        ((EditText) rows.getChildAt(1)).setText("10001");
        ((EditText) rows.getChildAt(2 * 3 + 1)).setText("http://10001.qzone.qq.com");
        // Child 1 is the field of row 0, the first account. Child 2 * 3 + 1 = 7 is row 3, the
        // first page, so three account rows come first. Child 13 is then row 6, page index 3,
        // which matches PAGE_KEYS[3] below. The right button saves and closes.
        profile.findViewById(R.id.title_right).performClick();

        JSONObject saved = new JSONObject(SettingsStore.getProfileJson());
        assertEquals("10001", saved.getString(SettingProfileActivity.accountKeys[0]));
        assertEquals("http://10001.qzone.qq.com", saved.getString(SettingProfileActivity.PAGE_KEYS[0]));
        assertEquals("http://shop.taobao.com", saved.getString(SettingProfileActivity.PAGE_KEYS[3]));
        // Keys that have no row on the screen are kept from the stored JSON.
        assertEquals(2, saved.getInt("account_index"));
        assertTrue(profile.isFinishing());
    }
}
