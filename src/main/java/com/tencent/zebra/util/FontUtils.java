/*
 * Manages the fonts that watermark texts can use: which font is selected, whether its file is
 * present, downloading it and the dialogs around that. Selection is an index into FONT_FILES
 * stored in the DataStore preferences. Font files live in a fonts folder under the app's files
 * directory. download prepares the target file and starts a FontDownloadTask, which reports
 * progress through sendDownloadMsg to the handler given to the constructor. Each dialog shares
 * createDialog's layout, and its right button is wired to a listener that acts on the chosen
 * index.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.foundation.widget.ButtonStyle;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.ui.settings.SettingFontActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The fonts of the font screen, their downloads and their dialogs. Font 0 is the system font; the
 * others are font files that the resource server serves under /fonts/ and that are downloaded into
 * the app's fonts folder. An instance runs one download and reports it to its handler: message 1
 * with the percent done, 2 when the task ends, 4 instead on a failure (arg1 the percent, obj the
 * file name).
 */
public class FontUtils
{
    /** The font file of each font, by index; the system font has none. */
    public static final String[] FONT_FILES = {"", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};

    /**
     * Preference key of the selected font's index.
     */
    private static final String KEY_FONT = "font_index";

    final Handler mHandler;

    String mFontName;

    int mFileSize;

    String mFontDownloadUri;

    public FontUtils(final Handler handler)
    {
        mHandler = handler;
    }

    /** Downloads the file of the font at index into the fonts folder. */
    public void download(final int index)
    {
        // index must be valid for FONT_FILES; these fields are set before the task starts, so they
        // are in place while it runs.
        mFontName = FONT_FILES[index];
        mFontDownloadUri = Util.serverUrl(AddressUtil.RES_SERVER_URL + "/fonts/" + mFontName);
        final File file = getFontFile(mFontName);
        // RandomAccessFile does not create missing folders, so the fonts folder must exist before
        // the file is opened.
        file.getParentFile().mkdirs();
        final FontDownloadTask task = new FontDownloadTask(this, 12, mFontName);
        try {
            // "rw" creates the file or opens an existing one for writing.
            task.outputFile = new RandomAccessFile(file, "rw");
        } catch (final IOException e) {
            // The task then fails on its first write and reports message 4.
            e.printStackTrace();
        }
        task.execute();
    }

    void sendDownloadMsg(final int what, final String fontName, final int progress)
    {
        // Sent as what, arg1 = progress, arg2 = 0 and obj = the font's file name; the message is
        // handled on the handler's own thread.
        mHandler.obtainMessage(what, progress, 0, fontName).sendToTarget();
    }

    public static File getFontFile(final String fileName)
    {
        // For example, "DejaVuSerif.ttf" maps to <files dir>/fonts/DejaVuSerif.ttf; the DataStore
        // must already have its context.
        return new File(new File(DataStore.getInstance().getContext().getFilesDir(), "fonts"), fileName);
    }

    /** The system font always is; another font once its file holds data. */
    public static boolean isDownloaded(final int index)
    {
        final File file = getFontFile(FONT_FILES[index]);
        // Only the file's presence and a non-zero length are checked: an empty file gives false.
        return index == 0 || (file.isFile() && file.length() > 0);
    }

    /** The font that watermark texts use. */
    public static int getSelectedFont()
    {
        // Falls back to 0, the system font, when nothing has been chosen.
        return DataStore.getInstance().getPrefs().getInt(KEY_FONT, 0);
    }

    public static void setSelectedFont(final int index)
    {
        // commit writes synchronously, so a read right after sees the new index.
        DataStore.getInstance().getPrefs().edit().putInt(KEY_FONT, index).commit();
    }

    /** Tells which font watermark texts use; its right button opens the font screen at fontId. */
    public static void showFontSettingDialog(final Context context, final int fontId)
    {
        // The displayed name comes from setting_font_names at the same index.
        final String name = context.getResources().getStringArray(R.array.setting_font_names)[fontId];
        final CustomDialog dialog = createDialog(context, context.getString(R.string.setting_font_current, name),
                R.string.setting_font_change);
        dialog.setRightButtonListener(new FontSettingClickListener(dialog, context, fontId));
        dialog.show();
    }

    /** Offers to download the font at index. */
    public static void showDownloadDialog(final SettingFontActivity activity, final int index)
    {
        final CustomDialog dialog = createDialog(activity,
                activity.getString(R.string.setting_font_download_ask, fontName(activity, index)), R.string.download);
        dialog.setRightButtonListener(new FontSelectClickListener(dialog, activity, index));
        dialog.show();
    }

    /** Offers to use a font that is there; for the system font the left button opens the display settings. */
    public static void showUseFontDialog(final SettingFontActivity activity, final int index)
    {
        final CustomDialog dialog = createDialog(activity,
                activity.getString(index == 0 ? R.string.setting_font_system_ask : R.string.setting_font_use_ask,
                        fontName(activity, index)), R.string.setting_font_use);
        // Only the system font swaps the cancel button for the display-settings button; other
        // fonts keep the cancel button.
        if (index == 0) {
            dialog.getTitleBar().leftButton.setText(R.string.setting_font_display);
            dialog.setLeftButtonListener(new OpenDisplaySettingsClickListener(dialog, activity));
        }
        dialog.setRightButtonListener(new SelectFontSizeClickListener(dialog, activity, index));
        dialog.show();
    }

    /** After a download: offers to use the new font at once. */
    public static void showDownloadedDialog(final SettingFontActivity activity, final int index)
    {
        final CustomDialog dialog = createDialog(activity,
                activity.getString(R.string.setting_font_downloaded, fontName(activity, index)), R.string.setting_font_use);
        dialog.setRightButtonListener(new FontSizeClickListener(dialog, activity, index));
        dialog.show();
    }

    /** No network before a download: offers the wireless settings. */
    public static void showNoNetworkDialog(final SettingFontActivity activity)
    {
        final CustomDialog dialog = createDialog(activity, activity.getString(R.string.setting_font_no_network),
                R.string.setting_font_network);
        dialog.setRightButtonListener(new OpenWirelessSettingsClickListener(dialog, activity));
        dialog.show();
    }

    /** A failed download: offers the wireless settings. */
    public static void showDownloadFailedDialog(final SettingFontActivity activity)
    {
        final CustomDialog dialog = createDialog(activity, activity.getString(R.string.setting_font_download_failed),
                R.string.setting_font_network);
        dialog.setRightButtonListener(new WirelessSettingsNavClickListener(dialog, activity));
        dialog.show();
    }

    /**
     * fonts are named by the same index in setting_font_names as in FONT_FILES.
     */
    private static String fontName(final Context context, final int index)
    {
        return context.getResources().getStringArray(R.array.setting_font_names)[index];
    }

    /** A font dialog with its message, a cancel button on the left and the given right button. */
    private static CustomDialog createDialog(final Context context, final String message, final int rightText)
    {
        final CustomDialog dialog = new CustomDialog(context);
        // Cancel on the left, the caller's action on the right.
        dialog.getTitleBar().setup(context.getString(R.string.setting_font), context.getString(R.string.com_cancel),
                context.getString(rightText), ButtonStyle.BACK, ButtonStyle.BLUE);
        final TextView text = new TextView(context);
        text.setText(message);
        // setPadding takes pixels, not density-independent units.
        text.setPadding(24, 24, 24, 24);
        dialog.addContentView(text);
        // Default left action; showUseFontDialog replaces it for the system font.
        dialog.setLeftButtonListener(new DismissOnlyClickListener(dialog));
        return dialog;
    }
}
