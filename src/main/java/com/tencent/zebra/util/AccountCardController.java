/*
 * Drives an account card in which three image buttons pick one of three account slots, and a
 * single shared EditText shows and edits the text of the selected slot. The constructor finds the
 * views, attaches listeners, restores the slot texts and the selected index from the profile JSON
 * in SettingsStore, and then draws the selection. accountTexts keeps one text per slot, and
 * selectedIndex names the slot the EditText currently mirrors. onClick copies the field back into
 * the current slot before it switches, so typed text is kept per slot. saveAccounts writes every
 * slot and the index back into the profile JSON and pushes the selected account into
 * WatermarkConfig.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.preference.SettingsStore;
import com.tencent.zebra.ui.settings.SettingProfileActivity;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.logic.mgr.AnniversaryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the single click listener for the three slot buttons and the clear button;
 * onClick tells them apart by view id.
 */
class AccountCardController implements View.OnClickListener {
    public ImageButton[] accountButtons;
    public EditText accountEdit;
    public ImageButton clearButton;
    final Context context;
    private View root;
    /**
     * The order of these ids fixes the slot numbers 0, 1 and 2 that accountTexts, hints,
     * backgroundIds and the switch in onClick all share.
     */
    public int[] buttonIds;
    public int selectedIndex;
    public String[] hints;
    /**
     * Holds the last committed text for each slot, parallel to buttonIds; after loadAccounts no
     * entry is null.
     */
    public SpannableString[] accountTexts;
    /**
     * Indexed as slot*2 for the normal drawable and slot*2+1 for the checked one, so slot 1 uses
     * entries 2 and 3.
     */
    public int[] backgroundIds;

    public AccountCardController(View root, Context context) {
        this.context = context;
        this.buttonIds = new int[]{R.id.business_card_account_qq_btn, R.id.business_card_account_wechat_btn, R.id.business_card_account_phone_btn};
        // normal/checked background pairs for the left, middle and right buttons
        this.backgroundIds = new int[]{R.drawable.btn_left_normal, R.drawable.btn_left_check, R.drawable.btn_middle_normal, R.drawable.btn_middle_check, R.drawable.btn_right_normal, R.drawable.btn_right_check};
        this.hints = new String[]{"QQ帐号", "微信帐号", "电话号码"};
        this.root = root;
        // The order matters: listeners need the buttons from bindViews, loadAccounts sets a hint
        // on accountEdit, and selectAccount needs accountTexts filled.
        this.bindViews();
        this.bindListeners();
        this.loadAccounts();
        this.selectAccount(this.accountButtons, this.selectedIndex, this.accountEdit, this.accountTexts, this.backgroundIds);
    }

    private void loadAccounts() {
        JSONObject profile = null;
        this.accountTexts = new SpannableString[this.buttonIds.length];

        for (int index = 0; index < 3; ++index) {
            // Every slot starts empty so that later toString calls and saving never meet null.
            this.accountTexts[index] = new SpannableString("");
        }

        // This default stays when there is no stored profile or when parsing fails.
        this.selectedIndex = 0;

        try {
            String json = SettingsStore.getProfileJson();
            // A stored "{}" counts the same as no profile, so the defaults stay.
            if (json != null && !json.equals("{}")) {
                profile = new JSONObject(json);
                // optInt returns 0 when the key is absent, so a profile without an index selects
                // the first slot.
                this.selectedIndex = profile.optInt("account_index");

                for (int index = 0; index < SettingProfileActivity.accountKeys.length; ++index) {
                    String account = profile.optString(SettingProfileActivity.accountKeys[index]);
                    // optString gives "" for a missing key, so absent or empty entries leave that
                    // slot empty.
                    if (!TextUtils.isEmpty(account) && !account.equals(this.accountTexts[index].toString())) {
                        this.accountTexts[index] = new SpannableString(account);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.accountEdit.setHint(this.hints[this.selectedIndex]);
    }

    /**
     * Commits the field into the selected slot, merges the slots and the index into the stored
     * profile, and then updates the watermark account values; context is used only for the
     * fallback string.
     */
    public void saveAccounts(Context context) {
        if (this.accountEdit != null) {
            // Text typed since the last button press exists only in the EditText, so it is copied
            // into the slot before anything is written.
            this.accountTexts[this.selectedIndex] = new SpannableString(this.accountEdit.getText());
        }

        try {
            String json = SettingsStore.getProfileJson();
            JSONObject profile;
            // The existing profile is parsed so that keys this class does not set survive the
            // rewrite.
            if (json != null && !json.equals("{}")) {
                profile = new JSONObject(json);
            } else {
                profile = new JSONObject();
            }

            profile.put("account_index", this.selectedIndex);

            int index;
            // Each slot is stored under the accountKeys entry with the same index, and an empty
            // slot is stored as "".
            for (index = 0; index < SettingProfileActivity.accountKeys.length; ++index) {
                profile.put(SettingProfileActivity.accountKeys[index], this.accountTexts[index].toString());
            }

            // Only the first slot produces a page entry: its text, wrapped in a fixed prefix and
            // suffix, goes under PAGE_KEYS[0], and an empty first slot clears that entry.
            if (!TextUtils.isEmpty(this.accountTexts[0].toString())) {
                String pageUrl = "http://" + this.accountTexts[0].toString();
                SpannableString pageText = new SpannableString(pageUrl + ".qzone.qq.com");
                profile.put(SettingProfileActivity.PAGE_KEYS[0], pageText.toString());
                // A missing page_index reads as 0, so the watermark page values are updated unless
                // a different page was chosen.
                int pageIndex = profile.optInt("page_index");
                if (pageIndex == 0) {
                    WatermarkConfig.getInstance().setValue("WeiboTypeIcon", String.valueOf(pageIndex));
                    if (!TextUtils.isEmpty(pageText.toString().trim())) {
                        WatermarkConfig.getInstance().putValue("WeiboTypeString", pageText.toString());
                    }
                }
            } else {
                profile.put(SettingProfileActivity.PAGE_KEYS[0], "");
            }

            SettingsStore.saveProfileJson(profile.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs outside the try, so the watermark account values update even if writing the
        // profile failed.
        WatermarkConfig.getInstance().setValue("AccountTypeIcon", String.valueOf(this.selectedIndex));
        // If the selected slot is empty, the watermark shows the account_default_text resource
        // instead.
        if (!TextUtils.isEmpty(this.accountTexts[this.selectedIndex].toString())) {
            WatermarkConfig.getInstance().putValue("AccountTypeString", this.accountTexts[this.selectedIndex].toString());
        } else {
            WatermarkConfig.getInstance().putValue("AccountTypeString", context.getString(R.string.account_default_text));
        }

        AnniversaryManager.getInstance().refresh();
    }

    private void bindViews() {
        this.accountButtons = new ImageButton[this.buttonIds.length];

        for (int index = 0; index < this.buttonIds.length; ++index) {
            // Each button is looked up by the id at the same index, so accountButtons lines up
            // with the slots.
            this.accountButtons[index] = (ImageButton) this.root.findViewById(this.buttonIds[index]);
        }

        this.accountEdit = (EditText) this.root.findViewById(R.id.business_card_account_edit);
        this.clearButton = (ImageButton) this.root.findViewById(R.id.business_account_clear_btn);
    }

    private void bindListeners() {
        for (int index = 0; index < this.buttonIds.length; ++index) {
            this.accountButtons[index].setOnClickListener(this);
        }

        // The watcher gets this controller, so it can reach the shared fields.
        this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        this.clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean handled = false;
        // Example: with "123" typed in slot 0, pressing the second button stores "123" in
        // accountTexts[0], sets selectedIndex to 1 and loads accountTexts[1] into the field.
        String text = this.accountEdit.getText().toString();
        // The equality check avoids replacing the SpannableString when the text did not change.
        if (!text.equals(this.accountTexts[this.selectedIndex].toString())) {
            this.accountTexts[this.selectedIndex] = new SpannableString(text);
        }

        switch (view.getId()) {
            case R.id.business_card_account_qq_btn:
                this.selectedIndex = 0;
                this.selectAccount(this.accountButtons, this.selectedIndex, this.accountEdit, this.accountTexts, this.backgroundIds);
                handled = true;
                break;
            case R.id.business_card_account_wechat_btn:
                this.selectedIndex = 1;
                this.selectAccount(this.accountButtons, this.selectedIndex, this.accountEdit, this.accountTexts, this.backgroundIds);
                handled = true;
                break;
            case R.id.business_card_account_phone_btn:
                this.selectedIndex = 2;
                this.selectAccount(this.accountButtons, this.selectedIndex, this.accountEdit, this.accountTexts, this.backgroundIds);
                handled = true;
                break;
            // Clear only empties the field; this handler does not change accountTexts for it.
            case R.id.business_account_clear_btn:
                this.accountEdit.setText("");
                handled = true;
        }

        // Clicks on any other view leave focus and the keyboard alone; for a handled click, the
        // keyboard is hidden using the clicked view's window token.
        if (handled) {
            this.accountEdit.clearFocus();
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Resets every button to its normal background, then marks the chosen one as checked and loads
     * that slot's hint and text into the field; the callers pass the controller's own fields.
     */
    private void selectAccount(ImageButton[] buttons, int index, EditText edit, SpannableString[] texts, int[] backgrounds) {
        if (buttons != null && index >= 0 && index <= buttons.length) {
            for (int i = 0; i < buttons.length; ++i) {
                buttons[i].setBackgroundResource(backgrounds[i * 2]);
            }

            // For example, index 2 uses backgrounds[5], the checked drawable of the right button.
            buttons[index].setBackgroundResource(backgrounds[index * 2 + 1]);
            edit.setHint(this.hints[index]);
            edit.setText(texts[index]);
            int selection;
            // The cursor goes to the end of the loaded text, so "12345" puts it at 5, and empty
            // text puts it at 0.
            if (!TextUtils.isEmpty(texts[index])) {
                selection = texts[index].length();
            } else {
                selection = 0;
            }

            edit.setSelection(selection);
        }
    }
}
