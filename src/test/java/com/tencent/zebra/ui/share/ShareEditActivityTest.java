/*
 * Robolectric tests for the share editor against a LocalServer in a temporary folder. setUp() sets
 * the static shareTopic to "hello", which becomes the editor's text. edit() builds an editor for a
 * platform with screen name "me" and the picture, and keeps its controller for tearDown.
 * sendAndWaitForToast() presses send and waits for the outcome toast, and lastUpload() reads back
 * what the server recorded. The release latch lets the timeout test hold a request open, and
 * tearDown() frees it before stopping the server.
 */
package com.tencent.zebra.ui.share;

import static com.tencent.zebra.ShareTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.data.prefs.AccessTokenKeeper;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.logic.share2.WeiboShare;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.stub.QQLoginService;
import com.tencent.zebra.ui.settings.BindQQActivity;
import com.tencent.zebra.ui.settings.BindSinaActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The share editor: sending to the local server, the counter and its limit, the timeout, and how
 * the servers' answers become success, failure or a new sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEditActivityTest
{
    private Application app;
    private File picture;
    private LocalServer server;
    private ActivityController<ShareEditActivity> controller;
    /**
     * Held by the stalled handler in the timeout test and counted down once per test in
     * tearDown().
     */
    private final CountDownLatch release = new CountDownLatch(1);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        ShareTestSupport.freshStore();
        picture = ShareTestSupport.picture();
        server = LocalServer.start(folder.getRoot());
        // The field is static, so every test sets it again; the counter test replaces it with a
        // longer text.
        SaveShareActivity.shareTopic = "hello";
    }

    @After
    public void tearDown()
    {
        // Frees any handler thread still waiting on the latch before the server stops.
        release.countDown();
        if (controller != null)
        {
            // Only the editor from the latest edit() call is paused, so tests that call edit()
            // twice leave the first editor resumed.
            controller.pause();
        }
        server.stop();
    }

    private ShareEditActivity edit(int platform)
    {
        Intent intent = new Intent(app, ShareEditActivity.class).putExtra("platform", platform)
                .putExtra("screenname", "me").putExtra("path", picture.getPath());
        controller = Robolectric.buildActivity(ShareEditActivity.class, intent).setup();
        return controller.get();
    }

    private void sendAndWaitForToast(ShareEditActivity activity) throws Exception
    {
        ShadowToast.reset();
        activity.findViewById(R.id.sharebtn).performClick();
        // The toast is the only sign that the send has finished, so each call resets it first.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    private String lastUpload() throws Exception
    {
        File[] uploads = server.uploads();
        // Reads the second-to-last recorded file as UTF-8 text, so the server must have recorded
        // at least two files.
        return new String(Files.readAllBytes(uploads[uploads.length - 2].toPath()), "UTF-8");
    }

    /** Signs in to Sina Weibo through the stand-in's dialog, as the share screen would. */
    private void authorizeWeibo(ShareEditActivity activity)
    {
        // init() must come before authorize(). The dialog fields are then filled by tag, as a user
        // would fill them.
        WeiboShare.getInstance().init(activity);
        WeiboShare.getInstance().authorize(activity);
        android.view.View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewWithTag("account")).setText("alice");
        ((EditText) form.findViewWithTag("password")).setText("pw");
        form.findViewWithTag("authorize").performClick();
    }

    @Test
    public void tencentWeiboSendUploadsTextAndPicture() throws Exception
    {
        // A signed-in account lets Tencent Weibo, platform 2, send straight away.
        AccountManager.getInstance().login("12345", "secret");
        ShareEditActivity activity = edit(2);
        sendAndWaitForToast(activity);
        assertEquals(app.getString(R.string.toast_send_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        String upload = lastUpload();
        assertTrue(upload.contains("hello"));
        // The multipart body carries the topic text and a pic part with the file name shot.jpg.
        assertTrue(upload.contains("name=\"pic\"; filename=\"shot.jpg\""));
    }

    @Test
    public void uploadAnsweredWithNullDataMeansTheLoginExpired() throws Exception
    {
        AccountManager.getInstance().login("12345", "secret");
        // The account is signed out on the login service but not in AccountManager, so the
        // server's upload answer carries null data.
        QQLoginService.getInstance().logout("12345");
        ShareEditActivity activity = edit(2);
        sendAndWaitForToast(activity);
        assertEquals(app.getString(R.string.toast_login_overdue), ShadowToast.getTextOfLatestToast());
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindQQActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("isLogout", 0));
    }

    @Test
    public void sinaSendPostsToTheServer() throws Exception
    {
        ShareEditActivity activity = edit(3);
        authorizeWeibo(activity);
        sendAndWaitForToast(activity);
        assertEquals(app.getString(R.string.toast_send_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(lastUpload().contains("name=\"status\""));
    }

    @Test
    public void sinaStatusCodesMapToFailureOrANewSignIn() throws Exception
    {
        // The token is saved directly and was never issued by the server, so the send is refused
        // as an expired sign-in and the Sina sign-in screen opens.
        AccessTokenKeeper.keepAccessToken(app, new Oauth2AccessToken("not-given", "3600"));
        ShareEditActivity activity = edit(3);
        WeiboShare.getInstance().init(activity);
        sendAndWaitForToast(activity);
        assertEquals(app.getString(R.string.toast_login_overdue), ShadowToast.getTextOfLatestToast());
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindSinaActivity.class.getName(), bind.getComponent().getClassName());

        activity = edit(3);
        authorizeWeibo(activity);
        // The editor is signed in properly, but with the server gone the send fails and no new
        // sign-in starts.
        server.stop();
        sendAndWaitForToast(activity);
        assertEquals(app.getString(R.string.toast_send_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void counterShowsWhatIsLeftOfThePlatformLimit() throws Exception
    {
        // A topic of 150 characters: platform 1 shows 500 - 150 = 350 left and platform 2 shows
        // 140 - 150 = -10, so their limits are 500 and 140.
        SaveShareActivity.shareTopic = new String(new char[150]).replace('\0', 'a');
        ShareEditActivity activity = edit(1);
        assertEquals("350", ((TextView) activity.findViewById(R.id.num)).getText().toString());
        activity = edit(2);
        assertEquals("-10", ((TextView) activity.findViewById(R.id.num)).getText().toString());

        // Sending over the limit only opens the too-long dialog, and the server records nothing.
        activity.findViewById(R.id.sharebtn).performClick();
        AlertDialog tooLong = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tooLong.isShowing());
        assertEquals(app.getString(R.string.share_edit_text_too_long_title), shadowOf(tooLong).getTitle());
        assertEquals(0, server.uploads().length);
    }

    @Test
    public void sendWithoutAnswerTimesOutAfterTenSeconds() throws Exception
    {
        // The picture upload handler blocks until release, so the request never gets an answer.
        server.handle("/weibo/do_add_pic.php", exchange -> {
            try
            {
                release.await();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        AccountManager.getInstance().login("12345", "secret");
        ShareEditActivity activity = edit(2);
        ShadowToast.reset();
        activity.findViewById(R.id.sharebtn).performClick();
        // The progress dialog appearing marks that the send has started.
        idleUntil(() -> activity.progressDialog != null);
        // At 9.9 seconds there is still no toast. The next 100 ms reach 10 seconds, when the fail
        // toast shows and the progress dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.toast_send_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.progressDialog.isShowing());
    }
}
