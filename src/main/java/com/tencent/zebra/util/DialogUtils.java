/*
 * Builds every dialog the same way: a CustomDialog with a title bar, content from a layout or
 * code, button listeners, then show, returning the dialog. showEditDialog routes a tapped
 * watermark item by its edit kind to one editor. The editors read current texts from
 * WatermarkRefresher and leave storing to their listeners, which use the package helpers here. The
 * choosers share set-up through chooser and setUpList, and pair finds the dialect and lyrics
 * dialogs' linked items. Scene and anniversary dialogs read entries and the mutable flag from the
 * catalogue record. beClosed is reset whenever the share dialog opens.
 */
package com.tencent.zebra.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.AnniversaryRecord;
import com.tencent.zebra.data.database.ChooserItem;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.foundation.widget.HorizontalListView;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.share.ShareAdapter;
import com.tencent.zebra.logic.share.ShareManager;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's dialogs: the share list, the dialogs that edit the texts of the watermark on the
 * camera screen (the one a tap on an item names) with the helpers their listeners share, the
 * notice page and the reply/share prompt of the camera screen with the feedback dialog.
 */
public class DialogUtils
{
    /** Set when a share list choice closes its dialog. */
    public static boolean beClosed = false;

    /** The height of the choosers and the edit dialogs over them, in dp. */
    static final int CHOOSER_HEIGHT = 545;
    /** The input dialog's type for a time item's date format (WatermarkInputClickListener). */
    static final int TYPE_FORMAT = 24;
    /** The key of a lyrics watermark's song title item. */
    static final String LYRIC_TITLE_KEY = "lyricTitle";

    /**
     * The share list dialog for the picture at path: a row of the platforms; a choice shares
     * through ShareManager and closes it. The Sina login listener is registered while it shows.
     */
    public static CustomDialog showShareDialog(Activity activity, String path)
    {
        // The share manager gets the activity and the picture first, before the list and its tap
        // listener exist.
        ShareManager.getInstance().init(activity, path);
        // Reset for each new share dialog, so a value set by an earlier dialog's choice does not
        // carry over.
        beClosed = false;
        CustomDialog dialog = new CustomDialog(activity, 160);
        dialog.getTitleBar().setup(activity.getString(R.string.share_list_title), null, null, null, null);
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setId(R.id.share_list);
        list.setAdapter(new ShareAdapter(activity));
        list.setOnItemClickListener(new ChooserItemClickListener(dialog));
        dialog.addContentView(list);
        // The show and dismiss handlers bracket the time the dialog is on screen; show() comes
        // only after both are set.
        dialog.setOnShowListener(new DialogShowHandler());
        dialog.setOnDismissListener(new DialogDismissHandler());
        dialog.show();
        return dialog;
    }

    /**
     * Opens the dialog that item.edit names for the item of the watermark data tapped on the layer.
     */
    public static void showEditDialog(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        // A string switch throws NullPointerException when item.edit is null, so every tapped item
        // needs an edit kind; an unknown kind opens nothing.
        switch (item.edit)
        {
            // input and format share one dialog, which tells them apart again by item.edit.
            case "input":
            case "format":
                showInputDialog(context, data, item);
                break;
            case "longText":
                showLongTextDialog(context, data, item);
                break;
            case "dialect":
                showDialectDialog(context, data);
                break;
            case "lyrics":
                showLyricsDialog(context, data);
                break;
            case "scene":
                showSceneChooser(context, data, item);
                break;
            case "anniversary":
                showAnniversaryChooser(context, data, item);
                break;
            case "card":
                showBusinessCard(context, data, item);
                break;
            default:
                break;
        }
    }

    /**
     * The single text input: the item's text (a time item's date format) in one field, with a
     * counter and a clear button (texts only). Done on the keyboard (texts) or the right button saves
     * it and redraws the watermark; the left button closes it.
     */
    public static CustomDialog showInputDialog(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        boolean format = "format".equals(item.edit);
        // A format is looked up under the watermark id joined to the item key: id w1 and key time
        // give w1time. A text comes from the refresher instead.
        String text = format ? WatermarkManager.getInstance().getFormat(data.id + item.key)
                : WatermarkRefresher.getInstance().getItemText(data.id, item);
        // A null or empty result falls back to the item's default format, or to empty text, so
        // text is never null below.
        if (TextUtils.isEmpty(text))
        {
            text = format ? item.format : "";
        }
        CustomDialog dialog = new CustomDialog(context);
        dialog.getTitleBar().setup(context.getString(format ? R.string.wm_input_title_format : R.string.wm_input_title),
                context.getString(R.string.com_cancel), context.getString(R.string.com_complete), ButtonStyle.BACK,
                ButtonStyle.BLUE);
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_long_text_edit, null);
        EditText input = (EditText) content.findViewById(R.id.edit_text);
        TextView counter = (TextView) content.findViewById(R.id.label);
        ImageView clear = (ImageView) content.findViewById(R.id.btn_clear);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clear.setOnClickListener(new ClearTextListener(null, input));
        // Added first, so that the starting text sets the counter, the colours and the clear button.
        input.addTextChangedListener(new InputCounterWatcher(!format, limit(item), context, input, counter, clear));
        input.setText(text);
        // The cursor goes to the end of the starting text, so typing appends.
        input.setSelection(text.length());
        if (format)
        {
            // A format shows no counter, and only a text gets the keyboard's Done action.
            counter.setVisibility(View.GONE);
        }
        else
        {
            // The keyboard's Done and the right button both get the starting text, which stays
            // fixed while the field changes.
            input.setOnEditorActionListener(new DialogEditorActionListener(text, input, item.key, true, dialog));
        }
        dialog.setLeftButtonListener(new CancelClickListener(dialog));
        dialog.setRightButtonListener(new WatermarkInputClickListener(format ? TYPE_FORMAT : 0, item.key, input,
                data.id, text, true, dialog));
        dialog.addContentView(content);
        dialog.show();
        return dialog;
    }

    /**
     * The long text chooser: the item's text on top, which opens its editor (LongTextEditor), over
     * the item's recommended texts, of which a tap sets one.
     */
    public static CustomDialog showLongTextDialog(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        String title = context.getString(R.string.wm_chooser_long_text_title);
        // No right button here: saving happens through the list tap or the opened editor.
        CustomDialog dialog = chooser(context, title, null);
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_text, null);
        String text = WatermarkRefresher.getInstance().getItemText(data.id, item);
        TextView current = (TextView) content.findViewById(R.id.current_text);
        current.setText(text);
        // The editor gets the shown text and its length, along with the watermark id and item key
        // it writes under.
        current.setOnClickListener(new LongTextEditor(limit(item), context, title, dialog, text, text.length(), true,
                data.id, item.key));
        setUpList(content, new LongTextChooserAdapter(context, item.choices),
                new TextChoiceItemListener(data.id, item.choices, text, item.key, dialog),
                new ScrollShadowListener((FrameLayout) content.findViewById(R.id.list_frame), context));
        dialog.setLeftButtonListener(new CloseDialogClickListener(dialog));
        dialog.addContentView(content);
        dialog.show();
        return dialog;
    }

    /**
     * The dialect chooser of a dialect watermark: its sentence in a field beside its language, which
     * the right button keeps (SaveDialectClickListener) and shows; an edit button opening the editor
     * of both; the kept dialects, then the recommended ones, of which a tap sets one.
     */
    public static CustomDialog showDialectDialog(Context context, WaterMarkDomData data)
    {
        // data must hold both items of edit kind dialect: the sentence, and the one under
        // DIALECT_LANGUAGE_KEY. A missing one leaves its slot null, and the reads below throw.
        WaterMarkDomData.Item[] items = pair(data, "dialect", AnniversaryManager.DIALECT_LANGUAGE_KEY);
        String sentence = WatermarkRefresher.getInstance().getItemText(data.id, items[0]);
        // The sentence and language are read once here; the edit listener gets each with its
        // length and its own limit.
        String language = WatermarkRefresher.getInstance().getItemText(data.id, items[1]);
        CustomDialog dialog = chooser(context, context.getString(R.string.wm_chooser_dialect_title),
                context.getString(R.string.wm_chooser_dialect_save));
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_dialect, null);
        EditText sentenceEdit = (EditText) content.findViewById(R.id.edit_sentence);
        sentenceEdit.setText(sentence);
        TextView languageText = (TextView) content.findViewById(R.id.text_language);
        languageText.setText(language);
        content.findViewById(R.id.btn_edit).setOnClickListener(new DialectEditClickListener(context, dialog, sentence,
                sentence.length(), language, language.length(), limit(items[0]), true, data.id, limit(items[1]), true,
                items[0].key));
        ArrayList<String> dialects = new ArrayList<String>();
        // Kept records come first as "language: sentence", the form splitDialect splits at its
        // first colon. The recommended choices follow, so list positions run over both in that
        // order.
        for (AnniversaryRecord record : AnniversaryManager.getInstance().getRecords(items[0].key))
        {
            dialects.add(record.language + ": " + record.sentence);
        }
        dialects.addAll(items[0].choices);
        setUpList(content, new DialectChooserAdapter(context, dialects),
                new DialectItemClickListener(data.id, dialects, sentence, items[0].key, language, dialog),
                new ScrollShadowListener((FrameLayout) content.findViewById(R.id.list_frame), context));
        dialog.setLeftButtonListener(new DialogCancelListener(dialog));
        dialog.setRightButtonListener(new SaveDialectClickListener(sentenceEdit, languageText, 0, items[0].key, dialog));
        dialog.addContentView(content);
        dialog.show();
        return dialog;
    }

    /**
     * The lyrics chooser of a lyrics watermark: its lyric on top, which opens the editor of the lyric
     * and its song (LyricsEditClickListener), over the recommended lyrics, of which a tap sets one.
     */
    public static CustomDialog showLyricsDialog(Context context, WaterMarkDomData data)
    {
        // As for dialects, both items of kind lyrics must exist: [0] the lyric and [1] the song
        // title under LYRIC_TITLE_KEY.
        WaterMarkDomData.Item[] items = pair(data, "lyrics", LYRIC_TITLE_KEY);
        String lyric = WatermarkRefresher.getInstance().getItemText(data.id, items[0]);
        String song = WatermarkRefresher.getInstance().getItemText(data.id, items[1]);
        CustomDialog dialog = chooser(context, context.getString(R.string.wm_chooser_lyrics_title), null);
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_text, null);
        TextView current = (TextView) content.findViewById(R.id.current_text);
        current.setText(lyric);
        current.setOnClickListener(new LyricsEditClickListener(context, dialog, lyric, items[0].key, song,
                limit(items[0]), data.id));
        // Unlike the dialect list, only the lyric item's own choices are listed; no kept records
        // are added.
        setUpList(content, new LyricsChooserAdapter(context, items[0].choices),
                new LyricsItemClickListener(data.id, items[0].choices, lyric, items[0].key, song, dialog),
                new ScrollShadowListener((FrameLayout) content.findViewById(R.id.list_frame), context));
        dialog.setLeftButtonListener(new DialogCloseListener(dialog));
        dialog.addContentView(content);
        dialog.show();
        return dialog;
    }

    /** A chooser with its title, a cancel button and, when right is given, a right button. */
    private static CustomDialog chooser(Context context, String title, String right)
    {
        // Every chooser shares CHOOSER_HEIGHT and the chooser background; a null right text gives
        // a dialog with only the cancel button.
        CustomDialog dialog = new CustomDialog(context, CHOOSER_HEIGHT);
        dialog.setBackgroundColor(context.getResources().getColor(R.color.watermark_chooser_bg));
        dialog.getTitleBar().setup(title, context.getString(R.string.com_cancel), right, ButtonStyle.BACK,
                ButtonStyle.BLUE);
        return dialog;
    }

    /** The chooser's list of texts: its adapter, its taps and its shadow while scrolled. */
    private static void setUpList(View content, ListAdapter adapter, AdapterView.OnItemClickListener pick,
            AbsListView.OnScrollListener shadow)
    {
        ListView list = (ListView) content.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(pick);
        list.setOnScrollListener(shadow);
    }

    /** The two items that the dialog kind edit changes together: [0] the text, [1] the one under key. */
    private static WaterMarkDomData.Item[] pair(WaterMarkDomData data, String edit, String key)
    {
        // Each matching item goes into slot 1 if its key equals key, else slot 0. A later match
        // overwrites an earlier one in the same slot, and a slot with no match stays null.
        WaterMarkDomData.Item[] pair = new WaterMarkDomData.Item[2];
        for (WaterMarkDomData.Item item : data.items)
        {
            if (edit.equals(item.edit))
            {
                pair[key.equals(item.key) ? 1 : 0] = item;
            }
        }
        return pair;
    }

    /** The limit of the item's texts: its own, else the dialogs' default. */
    private static TextLimitConfig limit(WaterMarkDomData.Item item)
    {
        TextLimitConfig config = new TextLimitConfig();
        // A maxLength of 0 or below keeps whatever limit TextLimitConfig starts with.
        if (item.maxLength > 0)
        {
            config.maxLength = item.maxLength;
        }
        return config;
    }

    /**
     * Stores changed as the value of the item key when it differs from old, the text shown before:
     * kept in the settings when keep is set, else for this run (WatermarkConfig). Returns whether it
     * changed, for the caller to redraw the watermark.
     */
    public static boolean updateCustomizeText(String old, String changed, String key, boolean keep)
    {
        // TextUtils.equals treats two nulls as equal, so nothing is written and false is returned
        // both for an identical text and for two null texts.
        if (TextUtils.equals(old, changed))
        {
            return false;
        }
        if (keep)
        {
            WatermarkConfig.getInstance().putValue(key, changed);
        }
        else
        {
            WatermarkConfig.getInstance().setValue(key, changed);
        }
        return true;
    }

    /**
     * Colours the edited text red from index start (past the limit) to its end, and in the field's
     * own colour before it; config is marked as changed by it until the watcher's next pass.
     */
    static void changeTextColor(Context context, CharSequence s, int start, EditText editText, TextLimitConfig config)
    {
        Editable text = editText.getText();
        // Every ForegroundColorSpan is removed first, so the part before start returns to the
        // field's own colour and red from an earlier pass does not stay behind.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
        {
            text.removeSpan(span);
        }
        // end is held to both lengths, so the span never runs past the Editable. With a limit of
        // 10 and 14 characters, start 10 colours indexes 10 to 13. A start at or past end colours
        // nothing.
        int end = Math.min(s.length(), text.length());
        if (start < end)
        {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wm_text_over_limit)), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The flag is set even when nothing was coloured.
        config.modified = true;
    }

    /** Shows the field's length over its limit on label, the length in color once past the limit. */
    static void updateLengthTip(TextLimitConfig config, EditText text, TextView label, String color)
    {
        int length = text.getText().length();
        // Only the count is wrapped in a font tag. A limit of 20 shows 5/20 for 5 characters, and
        // 23/20 with 23 in color for 23; Html.fromHtml turns the tag into a span.
        String count = length > config.maxLength ? "<font color=\"" + color + "\">" + length + "</font>"
                : Integer.toString(length);
        label.setText(Html.fromHtml(count + "/" + config.maxLength));
    }

    /**
     * Splits a chooser's entry "title: text" (a dialect's language and sentence, a lyric's song and
     * line) at its first colon into {title, text}; without one the title is empty.
     */
    static String[] splitDialect(String entry)
    {
        // Only the first colon splits: "a: b: c" gives {"a", "b: c"}, with both parts trimmed. No
        // colon gives an empty title and the trimmed entry.
        int at = entry.indexOf(':');
        return at < 0 ? new String[] {"", entry.trim()}
                : new String[] {entry.substring(0, at).trim(), entry.substring(at + 1).trim()};
    }

    /** Starts the text on a new line: a line break goes in front, unless it starts with one. */
    static String addStringFirstWrapSign(String text)
    {
        // For example abc becomes a line break followed by abc, and empty text becomes a lone line
        // break.
        return text.startsWith("\n") ? text : "\n" + text;
    }

    /**
     * The camera screen's exit dialog: its right button exits the camera (ExitCameraClickListener),
     * its left button closes it.
     */
    public static CustomDialog showExitDialog(com.android.camera.CameraActivity activity)
    {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.getTitleBar().setup(activity.getString(R.string.exit_camera_title), activity.getString(R.string.com_cancel),
                activity.getString(R.string.exit_camera_confirm),
                com.tencent.zebra.foundation.widget.ButtonStyle.BACK, com.tencent.zebra.foundation.widget.ButtonStyle.BLUE);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        dialog.setRightButtonListener(new ExitCameraClickListener(activity, dialog));
        dialog.show();
        return dialog;
    }

    /** The watermark's choices as its catalogue entry lists them; empty when it has none. */
    private static JSONArray choices(WaterMarkDomData data)
    {
        // getMarkRecord must return a record for data.id, since its data is read without a check.
        // optJSONArray gives null for an absent or non-array value, which becomes an empty array,
        // so the chooser shows no rows.
        JSONArray choices = AnniversaryManager.getInstance().getMarkRecord(data.id).getData().optJSONArray("choices");
        return choices != null ? choices : new JSONArray();
    }

    private static boolean isMutable(WaterMarkDomData data)
    {
        // optBoolean reads false when mutable is absent, so such a watermark counts as fixed.
        return AnniversaryManager.getInstance().getMarkRecord(data.id).getData().optBoolean("mutable");
    }

    /**
     * The scene chooser of watermark data: its choices, each as its picture (shipped, or fetched
     * from the resource server, with a download button when that fails) or its text, the shown one
     * marked, new ones flagged for a moment. A tap on a choice stores it for item (on a face
     * watermark, as the scene row of item's slot) and the layer shows it; back keeps the old text.
     */
    public static CustomDialog showSceneChooser(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        JSONArray choices = choices(data);
        ArrayList<ChooserItem> items = new ArrayList<ChooserItem>();
        HashSet<Integer> newItems = new HashSet<Integer>();
        // Every entry must be a JSON object, because optJSONObject's result is dereferenced
        // without a check. Indexes put in newItems are list positions too, since items grows in
        // the same order.
        for (int i = 0; i < choices.length(); i++)
        {
            items.add(new ChooserItem(choices.optJSONObject(i), data.id));
            if (choices.optJSONObject(i).optBoolean("new"))
            {
                newItems.add(i);
            }
        }
        CustomDialog dialog = new CustomDialog(context, 420);
        dialog.getTitleBar().setup(context.getString(R.string.wm_chooser_scene_title),
                context.getString(R.string.com_back), null, ButtonStyle.BACK, null);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        FrameLayout frame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wm_chooser_dialog, null);
        ListView list = (ListView) frame.findViewById(R.id.chooser_list);
        // The adapter is handed the item's current text together with the choices, the new-entry
        // positions and the shared image loader.
        list.setAdapter(new ChooserListAdapter(context, items, WatermarkRefresher.getInstance().getItemText(data.id, item),
                newItems, context.getApplicationContext(), ImageLoaderProvider.getInstance().getImageLoader()));
        int thumbSize = context.getResources().getDimensionPixelSize(R.dimen.wm_chooser_thumb_size);
        // item.key is passed twice: as the key, and as the only entry of the preference keys.
        list.setOnItemClickListener(new WatermarkChooserItemClickListener(items, item.key, dialog, context, thumbSize,
                isMutable(data), new String[] {item.key}, data.id));
        list.setOnScrollListener(new ChooserScrollListener(frame, context));
        dialog.addContentView(frame);
        dialog.setOnDismissListener(new ChooserDismissListener());
        dialog.show();
        return dialog;
    }

    /**
     * The anniversary dialog of watermark data: its date, which the date picker changes, over the
     * list of anniversaries under their group headers. A tap on one stores its name under the
     * watermark's other anniversary item and the layer shows it; back keeps the old text.
     */
    public static CustomDialog showAnniversaryChooser(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        ArrayList<String> nameKeys = new ArrayList<String>();
        String date = "";
        // One pass over the items: the one keyed anniversaryDate supplies the date. Every other
        // item with the tapped item's edit kind, the tapped one included, becomes a name key in
        // data order.
        for (WaterMarkDomData.Item each : data.items)
        {
            if (DateSetListener.KEY.equals(each.key))
            {
                date = WatermarkRefresher.getInstance().getItemText(data.id, each);
            }
            else if (item.edit.equals(each.edit))
            {
                nameKeys.add(each.key);
            }
        }
        JSONArray choices = choices(data);
        ArrayList<AnniversaryRecord> records = new ArrayList<AnniversaryRecord>();
        for (int i = 0; i < choices.length(); i++)
        {
            JSONObject choice = choices.optJSONObject(i);
            AnniversaryRecord record;
            // A header entry becomes a record holding only its title, so group headers sit in the
            // same list and keep their place among the anniversaries.
            if (choice.has("header"))
            {
                record = new DialectRecordImpl();
                record.title = choice.optString("header");
            }
            else
            {
                record = new AnniversaryRecord(choice, data.id);
            }
            records.add(record);
        }
        CustomDialog dialog = new CustomDialog(context, 420);
        dialog.getTitleBar().setup(context.getString(R.string.wm_chooser_anniversary_title),
                context.getString(R.string.com_back), null, ButtonStyle.BACK, null);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        View view = LayoutInflater.from(context).inflate(R.layout.wm_chooser_anniversary, null);
        TextView dateView = (TextView) view.findViewById(R.id.anniversary_date);
        dateView.setText(date);
        // The picker listener gets the starting date and the date view it later updates.
        dateView.setOnClickListener(new DatePickerClickListener(date, context, dateView));
        ListView list = (ListView) view.findViewById(R.id.anniversary_list);
        list.setAdapter(new AnniversaryListAdapter(context.getApplicationContext(), records, context));
        // records is also the list the tap listener indexes by position, so its order matches the
        // adapter's rows.
        list.setOnItemClickListener(new AnniversaryItemClickListener(records, isMutable(data),
                nameKeys.toArray(new String[nameKeys.size()]), data.id, dialog));
        dialog.addContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The business card dialog: for the account item, the QQ, WeChat and phone accounts; for the
     * other, the personal pages. Confirm saves them into the profile and the watermark shows the
     * chosen one; back keeps the old text.
     */
    public static CustomDialog showBusinessCard(Context context, WaterMarkDomData data, WaterMarkDomData.Item item)
    {
        // Only the key AccountTypeString picks the account layout and controller; any other key
        // gets the page editor.
        boolean account = "AccountTypeString".equals(item.key);
        CustomDialog dialog = new CustomDialog(context, 220);
        dialog.getTitleBar().setup(context.getString(account ? R.string.business_card_account_title
                : R.string.business_card_page_title), context.getString(R.string.com_back),
                context.getString(R.string.com_confirm), ButtonStyle.BACK, ButtonStyle.BLUE);
        View view = LayoutInflater.from(context).inflate(account ? R.layout.wm_business_card_account
                : R.layout.wm_business_card_page, null);
        dialog.addContentView(view);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        if (account)
        {
            dialog.setRightButtonListener(new OwnerActionClickListener(new AccountCardController(view, context), context, dialog));
        }
        else
        {
            // The page controller is wrapped in a BusinessCardHolder, whose apply the confirm
            // listener calls to save the pages.
            dialog.setRightButtonListener(new ActionDialogConfirmListener(
                    new BusinessCardHolder(new BusinessCardPageController(view, context), context), dialog));
        }
        dialog.show();
        return dialog;
    }

    /**
     * The notice page at url (through the server setting) on the camera screen. Its links: a
     * "watermark:" one posts 80019 with the link to handler, "externalurl:" opens its url parameter
     * in the browser, "internalurl:" loads its host here, "webview://close" closes; a page that
     * fails to load closes it, as does close.
     */
    public static CustomDialog showNoticeDialog(Activity activity, Handler handler, String url)
    {
        CustomDialog dialog = new CustomDialog(activity, 420);
        dialog.getTitleBar().setup(activity.getString(R.string.notice_title), activity.getString(R.string.prompt_close), null,
                ButtonStyle.BACK, null);
        WebView webView = new WebView(activity);
        // The client handles the page's links and load errors, and it holds the dialog so it can
        // close it.
        webView.setWebViewClient(new WebErrorClient(webView, dialog, handler, activity));
        dialog.setLeftButtonListener(new WebCloseClickListener(webView, dialog));
        dialog.addContentView(webView);
        // The url goes through Util.serverUrl first, and loading starts before the dialog is
        // shown.
        webView.loadUrl(Util.serverUrl(url));
        dialog.show();
        return dialog;
    }

    /**
     * The reply/share prompt on the camera screen: reply posts 2 (feedback) and share 4 (share the
     * last picture) to the screen's handler; close only closes.
     */
    public static CustomDialog showReplySharePrompt(Activity activity, Handler handler)
    {
        CustomDialog dialog = new CustomDialog(activity, 180);
        dialog.getTitleBar().setup(activity.getString(R.string.prompt_title), null, null, null, null);
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_prompt_dialog, null);
        view.findViewById(R.id.prompt_reply).setOnClickListener(new ReplyClickListener(handler, dialog));
        view.findViewById(R.id.prompt_share).setOnClickListener(new ShareClickListener(handler, dialog));
        view.findViewById(R.id.close).setOnClickListener(new DialogIdClickListener(dialog));
        dialog.addContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The feedback dialog that the prompt's reply opens: send hands the user's words and contact to
     * the feedback server (FeedBackUtils) and closes; nothing is sent without words; back sends
     * nothing.
     */
    public static CustomDialog showFeedbackDialog(final Activity activity)
    {
        // dialog and view are final because the anonymous send listener below reads them.
        final CustomDialog dialog = new CustomDialog(activity, 240);
        dialog.getTitleBar().setup(activity.getString(R.string.feedback_title), activity.getString(R.string.com_back),
                activity.getString(R.string.feedback_send), ButtonStyle.BACK, ButtonStyle.BLUE);
        final View view = LayoutInflater.from(activity).inflate(R.layout.wm_feedback_dialog, null);
        dialog.addContentView(view);
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The words are trimmed first, so a field of only spaces counts as empty: nothing
                // is sent and the dialog stays open.
                String text = ((EditText) view.findViewById(R.id.feedback_text)).getText().toString().trim();
                if (text.length() > 0)
                {
                    // The contact is trimmed too and may be empty.
                    new FeedBackUtils(activity).sendFeedback(text,
                            ((EditText) view.findViewById(R.id.feedback_contact)).getText().toString().trim());
                    Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                    // The dialog closes only after the send was started and the toast shown.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
