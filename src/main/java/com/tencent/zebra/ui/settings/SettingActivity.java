/*
 * One click handler serves every item in ITEM_IDS and sends each one to its screen, dialog or
 * result by view id.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.util.FontUtils;
import com.tencent.zebra.util.Util;

/**
 * The settings screen, opened from the camera screen: accounts, save folder, font, profile,
 * about, and the server test mode. The notice and feedback items close it with their result code,
 * for the camera screen, whose handler their dialogs post to, to open them.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Built from RESULT_FIRST_USER so neither code can be taken for RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_NOTICE = RESULT_FIRST_USER;
    public static final int RESULT_FEEDBACK = RESULT_FIRST_USER + 1;
    /**
     * Each id needs a view in the setting layout, or findViewById returns null and onCreate fails.
     * A new item needs both an id here and a branch in onClick.
     */
    private static final int[] ITEM_IDS = {R.id.title_back, R.id.setting_account, R.id.setting_save_folder,
            R.id.setting_font, R.id.setting_profile, R.id.setting_about, R.id.setting_test_mode,
            R.id.setting_notice, R.id.setting_feedback};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_title);
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.setting_account) {
            startActivity(new Intent(this, BindAccountActivity.class));
        } else if (id == R.id.setting_save_folder) {
            startActivity(new Intent(this, FileBrowserActivity.class));
        } else if (id == R.id.setting_font) {
            // The dialog opens on the font now chosen.
            FontUtils.showFontSettingDialog(this, FontUtils.getSelectedFont());
        } else if (id == R.id.setting_profile) {
            startActivity(new Intent(this, SettingProfileActivity.class));
        } else if (id == R.id.setting_about) {
            startActivity(new Intent(this, SettingAboutActivity.class));
        } else if (id == R.id.setting_notice || id == R.id.setting_feedback) {
            // Both items end this screen, and the result code tells the caller which one was
            // picked.
            setResult(id == R.id.setting_notice ? RESULT_NOTICE : RESULT_FEEDBACK);
            finish();
        } else if (id == R.id.setting_test_mode) {
            // Index 1 of the choice list is test mode on and 0 is off. The current index is both
            // checked in the dialog and given to the listener.
            int selected = Util.URL_TEST_MODE ? 1 : 0;
            new AlertDialog.Builder(this).setTitle(R.string.setting_test_mode)
                    .setSingleChoiceItems(R.array.setting_test_mode_items, selected, new TestModeClickListener(this, selected))
                    .show();
        }
    }
}
