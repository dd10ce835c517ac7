/*
 * Robolectric tests of the notice web page and the reply/share prompt that the camera screen
 * opens. Before each test, launch resets the store, sets up a CameraActivity and starts a
 * LocalServer on a temporary folder; stop shuts the server down afterwards. fromSettings walks the
 * real route: the camera's settings button starts SettingActivity, an item is clicked there, and
 * the settings' result is fed back to the camera. The notice test hands link URLs straight to the
 * web view's client and checks what is loaded or started and whether the dialog closes. The prompt
 * test covers the missing-picture toast, the share list, and a feedback post that reaches the
 * server.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.ui.settings.SettingActivity;
import com.tencent.zebra.watermark.WatermarkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The notice page's links, and the reply/share prompt posting to the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest
{
    /**
     * Each test gets a fresh root directory, which the LocalServer serves; the rule deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Page given to the direct showNoticeDialog calls; the asserts check only what the links do
     * there, never what this address loads.
     */
    private static final String NOTICE = "http://news.example/notice.html";

    private CameraActivity camera;
    private LocalServer server;

    @Before
    public void launch() throws Exception
    {
        // Runs before the activity is built, so the camera starts from the store as
        // ShareTestSupport resets it.
        ShareTestSupport.freshStore();
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // url() gives the base that loaded pages are compared with; uploads() lists the files
        // posted to the server.
        server = LocalServer.start(folder.getRoot());
    }

    @After
    public void stop()
    {
        // Runs after every test, a failing one included, so the server from launch never outlives
        // its test.
        server.stop();
    }

    private static WebView web(Dialog dialog)
    {
        // The WebView must be the first child of the custom_dialog_content group; any other view
        // in that place makes the cast throw ClassCastException.
        return (WebView) ((ViewGroup) dialog.findViewById(R.id.custom_dialog_content)).getChildAt(0);
    }

    /** Opens settings from the camera screen and picks item, which hands back to the camera screen. */
    private Dialog fromSettings(int item)
    {
        camera.findViewById(R.id.camera_settings).performClick();
        // Pops the intent that the click started; the same intent builds SettingActivity and is
        // later passed as the request to receiveResult.
        Intent open = shadowOf(camera).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        settings.findViewById(item).performClick();
        // The camera opens the dialog while it handles this result, with no data intent, so this
        // must come before getLatestDialog.
        shadowOf(camera).receiveResult(open, shadowOf(settings).getResultCode(), null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticeLinksLoadOpenPickOrClose() throws Exception
    {
        Dialog dialog = fromSettings(R.id.setting_notice);
        WebView web = web(dialog);
        // Reached through settings, the page comes from the local server's /notice/index.html, not
        // from NOTICE.
        assertEquals(server.url() + "/notice/index.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "internalurl://help.example/page?a=1"));
        assertEquals(server.url() + "/", shadowOf(web).getLastLoadedUrl());
        // An internal link keeps the page open.
        assertTrue(dialog.isShowing());

        client.shouldOverrideUrlLoading(web, "externalurl://open?url=" + Uri.encode("http://example.com/a"));
        Intent view = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());
        assertFalse(dialog.isShowing());

        // A link that no installed app opens only closes the page.
        shadowOf(camera.getApplication()).checkActivities(true);
        // Each step needs a new dialog because the previous link closed the last one.
        dialog = DialogUtils.showNoticeDialog(camera, camera.handler, NOTICE);
        shadowOf(web(dialog)).getWebViewClient().shouldOverrideUrlLoading(web(dialog),
                "externalurl://open?url=" + Uri.encode("nosuchapp://a"));
        assertFalse(dialog.isShowing());

        dialog = DialogUtils.showNoticeDialog(camera, camera.handler, NOTICE);
        shadowOf(web(dialog)).getWebViewClient().shouldOverrideUrlLoading(web(dialog), "watermark://festivalCard");
        // The looper is idled before asserting, so work the link posts to the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The link's host, "festivalCard", becomes the current watermark.
        assertEquals("festivalCard", WatermarkManager.getInstance().getCurrentWatermarkId());

        dialog = DialogUtils.showNoticeDialog(camera, camera.handler, NOTICE);
        shadowOf(web(dialog)).getWebViewClient().shouldOverrideUrlLoading(web(dialog), "webview://close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promptRepliesWithFeedbackAndSharesTheLastPicture() throws Exception
    {
        // Reached through the feedback item, the prompt's share button shows the prompt_no_picture
        // toast while camera.lastPicturePath is unset.
        fromSettings(R.id.setting_feedback).findViewById(R.id.prompt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(camera.getString(R.string.prompt_no_picture), ShadowToast.getTextOfLatestToast());

        // Once the camera holds a picture path, the same button opens a dialog holding the
        // share_list view.
        camera.lastPicturePath = ShareTestSupport.picture().getPath();
        DialogUtils.showReplySharePrompt(camera, camera.handler).findViewById(R.id.prompt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_list) != null);

        Dialog prompt = DialogUtils.showReplySharePrompt(camera, camera.handler);
        // Reply closes the prompt and opens the feedback dialog, which is the latest dialog after
        // idling.
        prompt.findViewById(R.id.prompt_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("More scenes, please");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.com");
        // The right button sends the form and closes the dialog at once; the upload has not
        // finished when the click returns.
        feedback.findViewById(R.id.custom_dialog_right).performClick();
        assertFalse(feedback.isShowing());
        // Runs the looper until the server holds at least one posted file.
        ShareTestSupport.idleUntil(() -> server.uploads().length > 0);
        // ISO-8859-1 maps every byte to one char, so the body decodes without error whatever its
        // encoding, and the ASCII form text can still be found in it.
        String body = new String(Files.readAllBytes(server.uploads()[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("More scenes, please"));
        assertTrue(body.contains("me@example.com"));
    }
}
