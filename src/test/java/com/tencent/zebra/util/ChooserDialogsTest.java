/*
 * Drives the camera screen's watermark layer through its chooser dialogs. Each test picks a
 * watermark as the browser would, taps one of its items by key, works the dialog that opens and
 * reads the item's text back once the loopers settle. Scene pictures come from a local server over
 * the temporary folder. The business card tests read what was kept in SettingsStore's profile JSON
 * and in a freshly built WatermarkConfig.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.data.preference.SettingsStore;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.logic.edit.MessageTable;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkImageUtil;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The scene, anniversary and business card dialogs, opened from the watermark layer. */
@RunWith(RobolectricTestRunner.class)
public class ChooserDialogsTest
{
    /**
     * Its root is what LocalServer serves, so a file written under it becomes a remote picture.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CameraActivity camera;
    private WatermarkBaseLayout layer;

    @Before
    public void launch()
    {
        // The store is reset before the activity is built, so texts and choices kept by an earlier
        // test do not show on the layer.
        ShareTestSupport.freshStore();
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        layer = (WatermarkBaseLayout) camera.findViewById(R.id.watermark_layer);
    }

    /**
     * Idles every looper three times over, since work run on one looper may post to another; a
     * single round could leave an item's text not yet updated.
     */
    private static void settle()
    {
        for (int i = 0; i < 3; i++)
        {
            ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        }
    }

    /** Picks watermark id as the browser does, then taps its item key on the layer. */
    private Dialog tap(String id, String key)
    {
        // False is passed as the browser's pick passes it; the layer must settle before the new
        // watermark's item views can be found.
        camera.onItemClick(id, false);
        settle();
        view(key).performClick();
        // The dialog the click opened is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private View view(String key)
    {
        // Items are matched by the key of the WaterMarkDomData.Item in their tag; a key not on the
        // layer fails with that key as the message.
        for (View view : layer.getItemViews())
        {
            if (key.equals(((WaterMarkDomData.Item) view.getTag()).key))
            {
                return view;
            }
        }
        throw new AssertionError(key);
    }

    private String shown(String key)
    {
        // Settles first so a change the dialog made has reached the item view.
        settle();
        return ((SingleRotateTextView) view(key)).getText();
    }

    @Test
    public void sceneChooserFetchesAMissingPictureAndThePickedSceneShows() throws Exception
    {
        LocalServer server = LocalServer.start(folder.getRoot());
        try
        {
            Dialog dialog = tap("festivalScene", "sceneName");
            String before = shown("sceneName");
            // The left button closes the chooser without a pick, leaving the scene name as it was.
            dialog.findViewById(R.id.custom_dialog_left).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(before, shown("sceneName"));

            dialog = tap("festivalScene", "sceneName");
            ListView list = (ListView) dialog.findViewById(R.id.chooser_list);
            // Christmas's picture is not on the server: its row offers a download, which fetches it.
            final TextView button = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.button);
            // The row's button state is settled by later work, so the test waits until it shows
            // instead of reading it at once.
            ShareTestSupport.idleUntil(() -> button.getVisibility() == View.VISIBLE);
            assertEquals(camera.getString(R.string.download), button.getText().toString());
            // The picture is put on the server only now, after the row has offered a download; the
            // click then fetches it, hides the button and stores the file at the watermark's
            // download path.
            File remote = new File(folder.getRoot(), "scenes/christmas.png");
            remote.getParentFile().mkdirs();
            Files.copy(camera.getAssets().open("wm/festivalScene/holiday.png"), remote.toPath());
            button.performClick();
            ShareTestSupport.idleUntil(() -> button.getVisibility() == View.GONE);
            assertTrue(new File(WatermarkImageUtil.getDownloadPath("festivalScene", "christmas.png")).isFile());

            // Picking row 1 closes the dialog and sets both the shown name and the watermark's
            // share topic.
            shadowOf(list).performItemClick(1);
            assertFalse(dialog.isShowing());
            assertEquals("Merry Christmas", shown("sceneName"));
            assertEquals("#Christmas#", ImageLoaderProvider.getInstance().getWatermarkStore()
                    .getWatermarkData("festivalScene").getShareTopic());
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void choosersMapRowsToChoices() throws Exception
    {
        // A fourth choice with a picture but no name is appended to the shared record, and removed
        // again at index 3 in the finally block so later tests see the record unchanged.
        JSONArray choices = AnniversaryManager.getInstance().getMarkRecord("festivalScene").getData().getJSONArray("choices");
        choices.put(new JSONObject().put("sample", "newyear.png"));
        Dialog dialog;
        ListView list;
        try
        {
            dialog = tap("festivalScene", "sceneName");
            list = (ListView) dialog.findViewById(R.id.chooser_list);
            // A row past the choices is ignored; an unnamed choice stores its 1-based place.
            shadowOf(list).performItemClick(4);
            assertTrue(dialog.isShowing());
            shadowOf(list).performItemClick(3);
            assertEquals("4", shown("sceneName"));
        }
        finally
        {
            choices.remove(3);
        }

        // On a face watermark the row is the scene: texts are drawn from that row of greetings.
        dialog = tap("faceBless", "faceBlessString2");
        shadowOf((ListView) dialog.findViewById(R.id.chooser_list)).performItemClick(4);
        // Index 1 of the watermark's scene indices holds the picked row.
        assertEquals(4, AnniversaryManager.getInstance().sceneIndices.get("faceBless")[1]);
        assertTrue(Arrays.asList(MessageTable.messages[4]).contains(shown("faceBlessString1")));

        // The anniversary list counts its headers: row 4 is the first under the second one.
        dialog = tap("festivalAnniversary", "anniversaryName");
        list = (ListView) dialog.findViewById(R.id.anniversary_list);
        // Row 3 is a header and cannot be picked.
        assertFalse(list.getAdapter().isEnabled(3));
        shadowOf(list).performItemClick(4);
        assertEquals("Birthday", shown("anniversaryName"));
    }

    @Test
    public void anniversaryDatePickerSetsTheShownDate()
    {
        // The date item opens an anniversary dialog whose date field starts with the date the item
        // shows.
        Dialog dialog = tap("festivalAnniversary", "anniversaryDate");
        TextView date = (TextView) dialog.findViewById(R.id.anniversary_date);
        assertEquals(shown("anniversaryDate"), date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field reads 2015-05-20; the
        // item shows it too once settled.
        picker.updateDate(2015, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2015-05-20", date.getText().toString());
        assertEquals("2015-05-20", shown("anniversaryDate"));
    }

    @Test
    public void accountCardSavesEachTabAndShowsTheChosenOne() throws Exception
    {
        Dialog dialog = tap("festivalCard", "AccountTypeString");
        // One edit field serves every account tab: 12345 is typed under the first tab, the second
        // tab's button switches to it, and wx-42 is typed there.
        EditText edit = (EditText) dialog.findViewById(R.id.business_card_account_edit);
        edit.setText("12345");
        dialog.findViewById(R.id.business_card_account_wechat_btn).performClick();
        edit.setText("wx-42");
        dialog.findViewById(R.id.custom_dialog_right).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("wx-42", shown("AccountTypeString"));
        // The QQ account gives the Qzone page, shown while the first page is the chosen one.
        assertEquals("http://12345.qzone.qq.com", shown("WeiboTypeString"));
        JSONObject profile = new JSONObject(SettingsStore.getProfileJson());
        // Index 1 is the second tab, the one last chosen, while the first tab's number is still
        // kept under account_qq.
        assertEquals(1, profile.getInt("account_index"));
        assertEquals("12345", profile.getString("account_qq"));
        assertEquals("http://12345.qzone.qq.com", profile.getString("page_qzone"));
        // The card's texts are kept: the values of the app's next start hold them.
        WatermarkConfig nextStart = ReflectionHelpers.callConstructor(WatermarkConfig.class);
        assertEquals("wx-42", nextStart.getValue("AccountTypeString"));
        assertEquals("http://12345.qzone.qq.com", nextStart.getValue("WeiboTypeString"));
    }

    @Test
    public void pageCardTemplateIsAHintAndNeverSavedAsText() throws Exception
    {
        Dialog dialog = tap("festivalCard", "WeiboTypeString");
        EditText edit = (EditText) dialog.findViewById(R.id.business_card_page_edit);
        assertEquals("http://xxxxxx.qzone.qq.com", edit.getText().toString());
        ForegroundColorSpan grey = edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class)[0];
        assertEquals(7, edit.getText().getSpanStart(grey));
        assertEquals(13, edit.getText().getSpanEnd(grey));
        // Confirming the untouched template shows the default homepage text and saves an empty
        // page, not the template.
        dialog.findViewById(R.id.custom_dialog_right).performClick();
        assertEquals(camera.getString(R.string.homepage_default_text), shown("WeiboTypeString"));
        assertEquals("", new JSONObject(SettingsStore.getProfileJson()).getString("page_qzone"));

        dialog = tap("festivalCard", "WeiboTypeString");
        edit = (EditText) dialog.findViewById(R.id.business_card_page_edit);
        // This button swaps in another page's template; focusing the field drops the placeholder
        // and leaves the prefix with the cursor at its end for the typed name.
        dialog.findViewById(R.id.business_card_page_sina_weibo_btn).performClick();
        assertEquals("http://weibo.com/xxxxxx", edit.getText().toString());
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        assertEquals("http://weibo.com/", edit.getText().toString());
        edit.getText().insert(edit.getSelectionStart(), "me");
        dialog.findViewById(R.id.custom_dialog_right).performClick();
        assertEquals("http://weibo.com/me", shown("WeiboTypeString"));
        // Index 2 records the page button picked here.
        assertEquals(2, new JSONObject(SettingsStore.getProfileJson()).getInt("page_index"));
    }
}
