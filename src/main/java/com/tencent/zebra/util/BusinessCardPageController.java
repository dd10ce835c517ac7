/*
 * Edits one link per tab across five tabs that share a single EditText. The constructor builds
 * each tab's URL template around a placeholder, finds the views, wires the listeners, loads saved
 * texts and the saved tab from the profile JSON in SettingsStore, and highlights that tab.
 * pageIndex and pageTexts are the shared state: onClick copies the field into pageTexts before
 * switching tabs, and the helper listeners in this package read editText, pageUrls and pageIndex
 * directly. savePages writes the tab index and every tab's text back into the profile JSON, then
 * pushes the chosen tab and its text into WatermarkConfig and refreshes AnniversaryManager.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

class BusinessCardPageController implements View.OnClickListener {

    /**
     * One button per entry of buttonIds, in the same order, so button i is tab i.
     */
    public ImageButton[] pageButtons; //tab
    public int pageIndex; //当前tab页码
    public EditText editText; //文字
    public ImageButton clearButton; //清空
    public SpannableString[] pageTexts; //已输入文字
    /**
     * Tab button ids; their order defines the tab indices 0 to 4 used by onClick and by every
     * per-tab array.
     */
    public int[] buttonIds;
    public String[] pageUrls;//当前个人中心链接
    public String[] pageHints; //编辑框hint
    /**
     * Length of the fixed part before the placeholder in each template; it is where the grey span
     * starts and where showPageHint puts the cursor.
     */
    public int[] prefixLengths;//链接前缀长度
    public String qzoneDomain;
    public String tencentWeiboUrl;
    public String sinaWeiboUrl;
    public String httpPrefix;
    public String taobaoDomain;
    public String placeholder; //占位符
    /**
     * Two entries per tab: slot 2i is tab i's normal background and slot 2i+1 its checked
     * background.
     */
    public int[] buttonBackgrounds; //背景是否选中

    final Context context;

    /**
     * 是否使用默认文案
     */
    boolean useDefaultText;
    private View rootView;

    public BusinessCardPageController(View rootView, Context context) {
        this.context = context;
        // Starts true; loadPages clears it only when a QQ account is saved and the first tab's
        // text matches neither its template nor the link built from that account.
        useDefaultText = true;
        //////////////////// 初始化资源 ////////////////////
        buttonIds = new int[]{R.id.business_card_page_qzone_btn,
                R.id.business_card_page_tecent_weibo_btn,
                R.id.business_card_page_sina_weibo_btn,
                R.id.business_card_page_taobao_btn,
                R.id.business_card_page_other_btn};

        buttonBackgrounds = new int[]{R.drawable.btn_left_normal,
                R.drawable.btn_left_check, R.drawable.btn_middle_normal,
                R.drawable.btn_middle_check, R.drawable.btn_middle_normal,
                R.drawable.btn_middle_check, R.drawable.btn_middle_normal,
                R.drawable.btn_middle_check, R.drawable.btn_right_normal,
                R.drawable.btn_right_check,};

        placeholder = "xxxxxx";
        qzoneDomain = ".qzone.qq.com";
        tencentWeiboUrl = "http://t.qq.com/";
        sinaWeiboUrl = "http://weibo.com/";
        httpPrefix = "http://";
        taobaoDomain = ".taobao.com";

        pageUrls = new String[]{
                httpPrefix.concat(placeholder).concat(qzoneDomain),
                tencentWeiboUrl.concat(placeholder),
                sinaWeiboUrl.concat(placeholder),
                httpPrefix.concat(placeholder).concat(taobaoDomain),
                httpPrefix.concat(placeholder)};

        pageHints = new String[]{
                httpPrefix.concat(qzoneDomain),
                tencentWeiboUrl, sinaWeiboUrl,
                httpPrefix.concat(taobaoDomain), httpPrefix};
        prefixLengths = new int[]{httpPrefix.length(),
                tencentWeiboUrl.length(), sinaWeiboUrl.length(),
                httpPrefix.length(), httpPrefix.length()};

        // rootView must be set before findViews, views must exist before listeners are bound, and
        // loadPages must set pageIndex and pageTexts before highlightPage reads them.
        this.rootView = rootView;
        findViews();
        bindListeners();
        loadPages();
        highlightPage(pageButtons, pageIndex, editText, pageTexts,
                buttonBackgrounds);
    }

    /**
     * Starts every tab on its template with the placeholder greyed, then replaces each tab that
     * has a non-empty string saved under its SettingProfileActivity.PAGE_KEYS entry.
     */
    private void loadPages() {
        String accountQQ = "";
        // Sized by buttonIds but filled from pageUrls; both have five entries, so every slot gets
        // a value.
        pageTexts = new SpannableString[buttonIds.length];
        for (int i = 0; i < pageUrls.length; i++) {
            pageTexts[i] = new SpannableString(pageUrls[i]);
            pageTexts[i]
                    .setSpan(new ForegroundColorSpan(Color.GRAY),
                            prefixLengths[i],
                            (prefixLengths[i] + placeholder.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Tab 0 stays selected when the profile is empty or holds no page_index, since optInt then
        // gives 0.
        pageIndex = 0;
        try {
            String jsonData = SettingsStore.getProfileJson();
            // A stored "{}" means nothing was saved yet, so the templates and tab 0 are kept.
            if (!jsonData.equals("{}")) {
                JSONObject json = new JSONObject(jsonData);
                pageIndex = json.optInt("page_index");
                for (int i = 0; i < SettingProfileActivity.PAGE_KEYS.length; i++) {
                    String page = json.optString(SettingProfileActivity.PAGE_KEYS[i]);
                    if (!TextUtils.isEmpty(page)) {
                        // A saved text identical to the template is skipped, so that tab keeps its
                        // grey-styled template instead of a plain copy.
                        if (!page.equals(pageTexts[i].toString())) {
                            pageTexts[i] = new SpannableString(page);
                        }
                    }
                }
                accountQQ = json.optString("account_qq");
                if (!TextUtils.isEmpty(accountQQ)) {
                    if (!pageTexts[0].toString().equals(pageUrls[0])) {
                        if (!pageTexts[0]
                                .toString()
                                .equals(httpPrefix + accountQQ.toString()
                                        + qzoneDomain)) {
                            useDefaultText = false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits the field into the current tab, merges page_index and all five tab texts into the
     * stored profile JSON (other keys already in it are kept), then updates the watermark values.
     */
    public void savePages(Context context) {
        if (editText != null) {
            String text = editText.getText().toString();
            // An untouched template is stored as an empty string, so the placeholder text never
            // reaches the profile or the watermark.
            if (text.equals(pageUrls[pageIndex])) {
                text = "";
            }
            pageTexts[pageIndex] = new SpannableString(text);
        }
        JSONObject json = null;
        try {
            String jsonData = SettingsStore.getProfileJson();
            if (jsonData.equals("{}")) {
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonData);
            }

            // If one put fails, the JSON is still saved with the keys written before the failure.
            try {
                json.put("page_index", pageIndex);
                for (int i = 0; i < SettingProfileActivity.PAGE_KEYS.length; i++) {
                    // Texts are stored as plain strings without the grey span; loadPages later
                    // restores a template only for entries saved empty.
                    json.put(SettingProfileActivity.PAGE_KEYS[i], pageTexts[i].toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SettingsStore.saveProfileJson(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // WeiboTypeIcon receives the tab index as text, e.g. "3" for the fourth tab.
        WatermarkConfig.getInstance().setValue("WeiboTypeIcon", String.valueOf(pageIndex));
        // The typed link is used only when it is neither the template nor empty; otherwise the
        // watermark shows the homepage_default_text string.
        if (!pageTexts[pageIndex].toString().equals(pageUrls[pageIndex])
                && !TextUtils.isEmpty(pageTexts[pageIndex].toString())) {
            WatermarkConfig.getInstance().putValue("WeiboTypeString", pageTexts[pageIndex].toString());
        } else {
            WatermarkConfig.getInstance().putValue("WeiboTypeString", context.getString(R.string.homepage_default_text));
        }
        AnniversaryManager.getInstance().refresh();
    }

    private void highlightPage(ImageButton[] pageButtons, int pageIndex,
                               EditText editText, SpannableString[] pageTexts, int[] buttonBackgrounds) {
        // Nothing is redrawn when the buttons are missing or the index is negative.
        if (pageButtons == null || pageIndex < 0
                || pageIndex > pageButtons.length) {
            return;
        }
        for (int i = 0; i < pageButtons.length; i++) {
            // First reset every tab to its normal background (even slot) so only the chosen tab
            // ends up checked.
            pageButtons[i].setBackgroundResource(buttonBackgrounds[i * 2]);
        }
        // Turning off touch focus keeps the keyboard from opening on a tab switch;
        // EditTouchListener turns it back on when the user touches the field.
        this.editText.setFocusableInTouchMode(false);
        pageButtons[pageIndex].setBackgroundResource(buttonBackgrounds[pageIndex * 2 + 1]);
        // Shows the chosen tab's stored text, which is its greyed template if nothing has been
        // entered.
        editText.setText(pageTexts[pageIndex]);

    }

    private void findViews() {
        pageButtons = new ImageButton[buttonIds.length];
        for (int i = 0; i < buttonIds.length; i++) {
            pageButtons[i] = (ImageButton) rootView.findViewById(buttonIds[i]);
        }
        editText = (EditText) rootView
                .findViewById(R.id.business_card_page_edit);
        clearButton = (ImageButton) rootView
                .findViewById(R.id.business_page_clear_btn);
    }

    /**
     * Tab buttons, the EditText and the clear button all share this onClick; touch, focus and text
     * changes go to helper classes that read this controller's fields.
     */
    private void bindListeners() {
        for (int i = 0; i < buttonIds.length; i++) {
            pageButtons[i].setOnClickListener(this);
        }
        editText.setOnClickListener(this);
        editText.setOnTouchListener(new EditTouchListener(this));
        editText.setOnFocusChangeListener(new WeiboEditFocusListener(this));
        editText.addTextChangedListener(new BusinessCardTextWatcher(this));
        clearButton.setOnClickListener(this);
    }

    final void showPageHint() {
        editText.setText(pageHints[pageIndex]);
        editText.setSelection(prefixLengths[pageIndex]);
    }

    @Override
    public void onClick(View v) {
        // Any click first saves the field into the current tab unless it still shows the template
        // or the hint, so switching tabs never loses typed text.
        String text = editText.getText().toString();
        if (!text.equals(pageUrls[pageIndex])
                && !text.equals(pageHints[pageIndex])) {
            pageTexts[pageIndex] = new SpannableString(text);
        }
        boolean clearFocus = false;
        // Each tab button sets pageIndex to its position in buttonIds before highlighting; the
        // clear button empties the field but keeps the current tab.
        switch (v.getId()) {
            case R.id.business_card_page_qzone_btn:
                pageIndex = 0;
                highlightPage(pageButtons, pageIndex, editText, pageTexts,
                        buttonBackgrounds);
                clearFocus = true;
                break;
            case R.id.business_card_page_tecent_weibo_btn:
                pageIndex = 1;
                highlightPage(pageButtons, pageIndex, editText, pageTexts,
                        buttonBackgrounds);
                clearFocus = true;
                break;
            case R.id.business_card_page_sina_weibo_btn:
                pageIndex = 2;
                highlightPage(pageButtons, pageIndex, editText, pageTexts,
                        buttonBackgrounds);
                clearFocus = true;
                break;
            case R.id.business_card_page_taobao_btn:
                pageIndex = 3;
                highlightPage(pageButtons, pageIndex, editText, pageTexts,
                        buttonBackgrounds);
                clearFocus = true;
                break;
            case R.id.business_card_page_other_btn:
                pageIndex = 4;
                highlightPage(pageButtons, pageIndex, editText, pageTexts,
                        buttonBackgrounds);
                clearFocus = true;
                break;
            case R.id.business_page_clear_btn:
                editText.setText("");
                clearFocus = true;
                break;

            default:
                break;
        }

        // Only tab and clear clicks hide the keyboard; a click on the EditText itself falls to
        // default and keeps its focus.
        if (clearFocus) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    0); // 强制隐藏键盘
        }
    }

}
