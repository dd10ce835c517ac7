/*
 * Opens the camera screen, switches its watermark layer through DialectSync and taps item views by
 * index to open their edit dialogs. It then checks what confirming, cancelling or picking a row
 * leaves on the items. Each step settles the DialectSync looper and the main looper, because a
 * switch and a save both pass through that worker before the layer redraws. Preferences are
 * cleared before each launch, so no test sees another's saved texts.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.logic.edit.DialectSync;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A tap on a watermark's item opens its edit dialog, whose change shows on it. */
@RunWith(RobolectricTestRunner.class)
public class EditDialogsTest
{
    private WatermarkBaseLayout layer;

    @Before
    public void launch()
    {
        // The store may not exist yet in the first test; when it does, its prefs are cleared
        // before the activity reads them.
        if (DataStore.getInstance() != null)
        {
            DataStore.getInstance().getPrefs().edit().clear().commit();
        }
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        layer = (WatermarkBaseLayout) activity.findViewById(R.id.watermark_layer);
        settle();
    }

    private static void settle()
    {
        // Two rounds let a message the worker posts to the main looper, and any reply to it, both
        // run.
        for (int i = 0; i < 2; i++)
        {
            for (Looper looper : ShadowLooper.getAllLoopers())
            {
                if ("DialectSync".equals(looper.getThread().getName()))
                {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Shows watermark id as a pick in the browser does (message 14), and taps its item index. */
    private Dialog tap(String id, int index)
    {
        // The layer is switched only when it shows another watermark; a repeat tap on the same one
        // keeps its items as they are.
        if (!id.equals(layer.getWatermarkId()))
        {
            DialectSync.getInstance().switchTo(id);
            settle();
        }
        // Item views are read in the layer's order, so index 0 is the first item the watermark
        // lays out.
        layer.getItemViews().get(index).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(int index)
    {
        return ((SingleRotateTextView) layer.getItemViews().get(index)).getText();
    }

    private static void click(Dialog dialog, int id)
    {
        dialog.findViewById(id).performClick();
        settle();
    }

    private static EditText edit(Dialog dialog, int id)
    {
        return (EditText) dialog.findViewById(id);
    }

    private static String label(Dialog dialog)
    {
        return ((TextView) dialog.findViewById(R.id.label)).getText().toString();
    }

    /** Where the red colouring of the field starts, or -1. */
    private static int redFrom(EditText field)
    {
        Editable text = field.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first colour span is read, so a field with one red run gives where that run
        // begins.
        return spans.length == 0 ? -1 : text.getSpanStart(spans[0]);
    }

    private static void pick(Dialog chooser, int position)
    {
        ((ListView) chooser.findViewById(R.id.list)).performItemClick(null, position, position);
        settle();
    }

    @Test
    public void inputSavesOnDoneOrKeyboardAndCancelKeepsTheText()
    {
        Dialog dialog = tap("moodInput", 0);
        edit(dialog, R.id.edit_text).setText("Sunny mood");
        // The right button saves and closes, the left one closes and keeps the old text, and the
        // keyboard's done action saves like the right button.
        click(dialog, R.id.custom_dialog_right);
        assertFalse(dialog.isShowing());
        assertEquals("Sunny mood", text(0));

        dialog = tap("moodInput", 0);
        edit(dialog, R.id.edit_text).setText("Other mood");
        click(dialog, R.id.custom_dialog_left);
        assertFalse(dialog.isShowing());
        assertEquals("Sunny mood", text(0));

        dialog = tap("moodInput", 0);
        edit(dialog, R.id.edit_text).setText("Keyed mood");
        edit(dialog, R.id.edit_text).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Keyed mood", text(0));
    }

    @Test
    public void formatDialogChangesTheDateFormat()
    {
        Dialog dialog = tap("timeClassic", 1);
        // The format dialog opens on the item's current pattern; the saved pattern is applied to
        // today's date, so the item then shows the year.
        assertEquals("yyyy-MM-dd", edit(dialog, R.id.edit_text).getText().toString());
        edit(dialog, R.id.edit_text).setText("yyyy");
        click(dialog, R.id.custom_dialog_right);
        assertEquals(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()), text(1));
    }

    @Test
    public void inputCounterTurnsRedPastMaxLength()
    {
        Dialog dialog = tap("moodInput", 0);
        EditText input = edit(dialog, R.id.edit_text);
        // Twelve characters reach the limit of 12 without colour; a thirteenth gives 13/12, with
        // the count in red and the field red from index 12, the first character past the limit.
        input.setText("123456789012");
        assertEquals("12/12", label(dialog));
        assertEquals(-1, redFrom(input));

        input.setText("1234567890123");
        assertEquals("13/12", label(dialog));
        Spanned counter = (Spanned) ((TextView) dialog.findViewById(R.id.label)).getText();
        assertEquals(1, counter.getSpans(0, 2, ForegroundColorSpan.class).length);
        assertEquals(12, redFrom(input));
    }

    @Test
    public void longTextPicksARecommendationOrSavesTheEditedText()
    {
        Dialog chooser = tap("moodLongText", 0);
        pick(chooser, 2);
        assertFalse(chooser.isShowing());
        assertEquals("Coffee first, then the world", text(0));

        chooser = tap("moodLongText", 0);
        click(chooser, R.id.current_text);
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor opens on the picked text, whose 28 characters count against a limit of 40;
        // cancelling it returns to the chooser, still open, and keeps the item.
        assertEquals("28/40", label(editor));
        edit(editor, R.id.edit_text).setText("Never mind");
        click(editor, R.id.custom_dialog_left);
        assertTrue(chooser.isShowing());
        assertEquals("Coffee first, then the world", text(0));

        click(chooser, R.id.current_text);
        editor = ShadowDialog.getLatestDialog();
        edit(editor, R.id.edit_text).setText("My own\nwords");
        // Confirming the editor closes both dialogs and saves the text with its newline.
        click(editor, R.id.custom_dialog_right);
        assertFalse(editor.isShowing());
        assertFalse(chooser.isShowing());
        assertEquals("My own\nwords", text(0));
    }

    @Test
    public void longTextEditorLeavesNewlinesOutOfItsCount()
    {
        click(tap("moodLongText", 0), R.id.current_text);
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText field = edit(editor, R.id.edit_text);
        String forty = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        // Newlines are not counted, so ab, newline, cd counts 4.
        field.setText("ab\ncd");
        assertEquals("4/40", label(editor));
        // A newline before the limit moves the red start one on; one after it does not.
        field.setText("a\n" + forty);
        assertEquals("41/40", label(editor));
        assertEquals(41, redFrom(field));
        field.setText(forty + "\nb");
        assertEquals("41/40", label(editor));
        assertEquals(40, redFrom(field));
    }

    @Test
    public void dialectKeepsTheEnteredSentenceAndEditsBoth()
    {
        Dialog chooser = tap("moodDialect", 0);
        String language = text(1);
        // A typed sentence replaces the first item while the second keeps the language it showed.
        edit(chooser, R.id.edit_sentence).setText("Ni hao ya");
        click(chooser, R.id.custom_dialog_right);
        assertFalse(chooser.isShowing());
        assertEquals("Ni hao ya", text(0));
        assertEquals(language, text(1));

        chooser = tap("moodDialect", 1);
        ListView list = (ListView) chooser.findViewById(R.id.list);
        // After the header row, the second chooser lists the kept sentence under its language
        // first, then the preset lines.
        assertEquals(language + ": Ni hao ya", list.getAdapter().getItem(1));
        assertEquals("Cantonese: Nei hou ma", list.getAdapter().getItem(2));
        // The edit button opens an editor for both the sentence and the language, and confirming
        // it closes the chooser as well.
        click(chooser, R.id.btn_edit);
        Dialog editor = ShadowDialog.getLatestDialog();
        edit(editor, R.id.edit_sentence).setText("Hello there");
        edit(editor, R.id.edit_language).setText("Hakka");
        click(editor, R.id.custom_dialog_right);
        assertFalse(chooser.isShowing());
        assertEquals("Hello there", text(0));
        assertEquals("Hakka", text(1));
    }

    @Test
    public void lyricsEditorSavesTheLyricOnANewLineAndItsSong()
    {
        Dialog chooser = tap("moodLyrics", 1);
        click(chooser, R.id.current_text);
        Dialog editor = ShadowDialog.getLatestDialog();
        edit(editor, R.id.edit_text).setText("Sing it loud");
        edit(editor, R.id.edit_title).setText("Loud Song");
        // The counter counts only the lyric's twelve characters; the song title is not in it.
        assertEquals("12/40", label(editor));
        click(editor, R.id.custom_dialog_right);
        assertFalse(chooser.isShowing());
        // The lyric is saved after a leading newline, and the song name goes to the second item.
        assertEquals("\nSing it loud", text(0));
        assertEquals("Loud Song", text(1));
    }

    @Test
    public void choosersSkipTheirHeaderRowAndReadOneBehind()
    {
        Dialog chooser = tap("moodLongText", 0);
        String before = text(0);
        // Row 0 is the header: picking it leaves the chooser open and the text as it was.
        pick(chooser, 0);
        assertTrue(chooser.isShowing());
        assertEquals(before, text(0));
        click(chooser, R.id.custom_dialog_left);

        // From row 1 on, each row gives the entry one place before it, which fills both the text
        // item and the name item.
        pick(tap("moodDialect", 0), 1);
        assertEquals("Nei hou ma", text(0));
        assertEquals("Cantonese", text(1));

        pick(tap("moodLyrics", 0), 2);
        assertEquals("Wheels turn and the sky is wide", text(0));
        assertEquals("Road Song", text(1));
    }
}
