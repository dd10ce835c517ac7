package com.tencent.zebra.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.database.AnniversaryRecord;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.foundation.widget.HorizontalListView;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.share.ShareAdapter;
import com.tencent.zebra.logic.share.ShareManager;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.WatermarkRefresher;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.ArrayList;

/**
 * The app's dialogs: the share list, and the dialogs that edit the texts of the watermark on the
 * camera screen (the one a tap on an item names), with the helpers their listeners share.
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
        ShareManager.getInstance().init(activity, path);
        beClosed = false;
        CustomDialog dialog = new CustomDialog(activity, 160);
        dialog.getTitleBar().setup(activity.getString(R.string.share_list_title), null, null, null, null);
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setId(R.id.share_list);
        list.setAdapter(new ShareAdapter(activity));
        list.setOnItemClickListener(new ChooserItemClickListener(dialog));
        dialog.addContentView(list);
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
        switch (item.edit)
        {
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
        String text = format ? WatermarkManager.getInstance().getFormat(data.id + item.key)
                : WatermarkRefresher.getInstance().getItemText(data.id, item);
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
        clear.setOnClickListener(new ClearTextClick(input));
        // Added first, so that the starting text sets the counter, the colours and the clear button.
        input.addTextChangedListener(new InputCounterWatcher(!format, limit(item), context, input, counter, clear));
        input.setText(text);
        input.setSelection(text.length());
        if (format)
        {
            counter.setVisibility(View.GONE);
        }
        else
        {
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
        CustomDialog dialog = chooser(context, title, null);
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_text, null);
        String text = WatermarkRefresher.getInstance().getItemText(data.id, item);
        TextView current = (TextView) content.findViewById(R.id.current_text);
        current.setText(text);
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
        WaterMarkDomData.Item[] items = pair(data, "dialect", AnniversaryManager.DIALECT_LANGUAGE_KEY);
        String sentence = WatermarkRefresher.getInstance().getItemText(data.id, items[0]);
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
        for (AnniversaryRecord record : AnniversaryManager.getInstance().getRecords(items[0].key))
        {
            dialects.add(record.language + ": " + record.sentence);
        }
        dialects.addAll(items[0].choices);
        setUpList(content, new DialectChooserAdapter(context, dialects),
                new DialectItemClickListener(data.id, dialects, sentence, items[0].key, language, dialog),
                new ListScrollShadowListener2((FrameLayout) content.findViewById(R.id.list_frame), context));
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
        WaterMarkDomData.Item[] items = pair(data, "lyrics", LYRIC_TITLE_KEY);
        String lyric = WatermarkRefresher.getInstance().getItemText(data.id, items[0]);
        String song = WatermarkRefresher.getInstance().getItemText(data.id, items[1]);
        CustomDialog dialog = chooser(context, context.getString(R.string.wm_chooser_lyrics_title), null);
        View content = LayoutInflater.from(context).inflate(R.layout.wm_chooser_text, null);
        TextView current = (TextView) content.findViewById(R.id.current_text);
        current.setText(lyric);
        current.setOnClickListener(new LyricsEditClickListener(context, dialog, lyric, items[0].key, song,
                limit(items[0]), data.id));
        setUpList(content, new LyricsChooserAdapter(context, items[0].choices),
                new DialectItemClickListener2(data.id, items[0].choices, lyric, items[0].key, song, dialog),
                new ScrollShadowListener((FrameLayout) content.findViewById(R.id.list_frame), context));
        dialog.setLeftButtonListener(new DialogCloseListener(dialog));
        dialog.addContentView(content);
        dialog.show();
        return dialog;
    }

    /** A chooser with its title, a cancel button and, when right is given, a right button. */
    private static CustomDialog chooser(Context context, String title, String right)
    {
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
    public static boolean updateCostomizeTextLoginData(String old, String changed, String key, boolean keep)
    {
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
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
        {
            text.removeSpan(span);
        }
        int end = Math.min(s.length(), text.length());
        if (start < end)
        {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wm_text_over_limit)), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        config.modified = true;
    }

    /** Shows the field's length over its limit on label, the length in color once past the limit. */
    static void updateLengthTip(TextLimitConfig config, EditText text, TextView label, String color)
    {
        int length = text.getText().length();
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
        int at = entry.indexOf(':');
        return at < 0 ? new String[] {"", entry.trim()}
                : new String[] {entry.substring(0, at).trim(), entry.substring(at + 1).trim()};
    }

    /** Starts the text on a new line: a line break goes in front, unless it starts with one. */
    static String addStringFirstWrapSign(String text)
    {
        return text.startsWith("\n") ? text : "\n" + text;
    }

    /** A clear button: empties its field, whose watcher then hides the button. */
    static final class ClearTextClick implements View.OnClickListener
    {
        final EditText editText;

        ClearTextClick(EditText editText)
        {
            this.editText = editText;
        }

        @Override
        public void onClick(View v)
        {
            editText.setText("");
        }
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
}
