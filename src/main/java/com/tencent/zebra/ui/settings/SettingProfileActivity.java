/*
 * readProfile parses the stored profile JSON. onCreate builds one label and one single-line field
 * for each entry of setting_profile_labels and fills field i from key(i). On confirm, onClick
 * reads the profile again, puts each field under the same key and saves it back.
 */
package com.tencent.zebra.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.preference.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile screen: the accounts and personal pages that the business card watermark shows,
 * edited here and kept in the profile JSON under accountKeys and PAGE_KEYS.
 */
public class SettingProfileActivity extends Activity implements View.OnClickListener {
    /** Profile keys of the QQ, WeChat and phone accounts, in the card's tab order. */
    public static final String[] accountKeys = {"account_qq", "account_wechat", "account_phone"};
    /** Profile keys of the Qzone, Tencent Weibo, Sina Weibo, Taobao and other pages, in tab order. */
    public static final String[] PAGE_KEYS = {"page_qzone", "page_tencent_weibo", "page_sina_weibo", "page_taobao", "page_other"};

    /**
     * Field i is read and written under key(i), so the array's order is the key order.
     */
    private EditText[] edits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_profile);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_profile);
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView save = (TextView) findViewById(R.id.title_right);
        save.setText(R.string.com_confirm);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);

        JSONObject profile = readProfile();
        String[] labels = getResources().getStringArray(R.array.setting_profile_labels);
        LinearLayout rows = (LinearLayout) findViewById(R.id.setting_profile_rows);
        // There may be at most eight labels, the length of both key arrays together, or key(i)
        // goes out of bounds.
        edits = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView label = new TextView(this);
            label.setText(labels[i]);
            rows.addView(label);
            edits[i] = new EditText(this);
            edits[i].setSingleLine();
            // optString gives "" for a key the profile lacks, so a new profile shows empty fields.
            edits[i].setText(profile.optString(key(i)));
            rows.addView(edits[i]);
        }
    }

    /** Row i edits the account keys first, then the page keys. */
    private static String key(int i) {
        // For example, i = 3 is past the three account keys and maps to PAGE_KEYS[0],
        // "page_qzone".
        return i < accountKeys.length ? accountKeys[i] : PAGE_KEYS[i - accountKeys.length];
    }

    private static JSONObject readProfile() {
        try {
            return new JSONObject(SettingsStore.getProfileJson());
        } catch (JSONException e) {
            e.printStackTrace();
            // Stored text that cannot be parsed is treated as an empty profile.
            return new JSONObject();
        }
    }

    /** Back closes; confirm writes the rows into the profile, keeping its other keys, and closes. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            // Read again rather than kept from onCreate, so keys written elsewhere in the meantime
            // are kept.
            JSONObject profile = readProfile();
            try {
                for (int i = 0; i < edits.length; i++) {
                    profile.put(key(i), edits[i].getText().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saved even after an exception, with the keys that were put before it.
            SettingsStore.saveProfileJson(profile.toString());
        }
        finish();
    }
}
