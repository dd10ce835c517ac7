/*
 * Reads the version name of its own package from PackageManager and formats it into the version
 * text.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;

/**
 * The about screen: the app's name and version, and a back button.
 */
public class SettingAboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_about);
        findViewById(R.id.title_back).setOnClickListener(new SettingAboutCloseClickListener(this));
        // Stays empty if the lookup fails, so the version line still shows, without a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.setting_about_version)).setText(getString(R.string.setting_about_version, version));
    }
}
