/*
 * Robolectric tests for the share screen's platform buttons. share() builds a fresh screen for the
 * saved picture, clicks one platform and waits for the screen's pendingExit flag. It then returns
 * the Intent the screen started, or null when the screen only showed a toast or a dialog.
 * installSender() sets which sender apps are installed and with what version code, and
 * freshStore() clears stored data before each test, so apps are absent until a test installs them.
 */
package com.tencent.zebra.ui.share;

import static com.tencent.zebra.ShareTestSupport.idleUntil;
import static com.tencent.zebra.ShareTestSupport.installSender;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.ui.settings.BindQQActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The share screen that the shutter opens with the saved picture: each platform from its click.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareActivityTest
{
    private Application app;
    private File picture;
    private SaveShareActivity activity;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        ShareTestSupport.freshStore();
        // A picture file whose path the share screen receives as IMAGEPATH.
        picture = ShareTestSupport.picture();
    }

    /** Opens the share screen and clicks a platform; gives what it started, or null after a toast. */
    private Intent share(int platform) throws Exception
    {
        Intent open = new Intent(app, SaveShareActivity.class).putExtra("IMAGEPATH", picture.getPath());
        activity = Robolectric.buildActivity(SaveShareActivity.class, open).setup().get();
        // Cleared so that the toast read afterwards belongs to this click.
        ShadowToast.reset();
        activity.findViewById(platform).performClick();
        // Every path in these tests sets pendingExit, including those that end in a toast, so
        // waiting for it means the click has been fully handled.
        idleUntil(() -> activity.pendingExit);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertToast(int text)
    {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qzoneSendsToTheQzoneApp() throws Exception
    {
        assertEquals(null, share(R.id.saveshare_qzone));
        assertToast(R.string.mobile_qzone_not_installed);

        // A sender app with version code 1 is enough for Qzone.
        installSender("com.qzone", 1);
        Intent sent = share(R.id.saveshare_qzone);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.qzone", sent.getPackage());
    }

    @Test
    public void wechatHandsThePictureToWechatAndShowsItsAnswer() throws Exception
    {
        assertEquals(null, share(R.id.saveshare_wechat));
        assertToast(R.string.wechatnotinstalled);

        installSender(WXAPIFactory.WECHAT_PACKAGE, 1);
        Intent sent = share(R.id.saveshare_wechat);
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
        // Scene 0 here and scene 1 for the friends button tell the two WeChat targets apart.
        assertEquals(0, sent.getIntExtra("scene", -1));
        // The WeChat answer comes back as a broadcast, and errCode -2 becomes the cancel toast,
        // which shows only after the looper runs.
        app.sendBroadcast(new Intent(WXAPIFactory.ACTION_RESPONSE).putExtra("errCode", -2));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertToast(R.string.errcode_cancel);
    }

    @Test
    public void wechatTimelineNeedsANewEnoughWechat() throws Exception
    {
        // 0x21020000 is turned away and 0x21020001, one higher, is accepted, so the check needs a
        // version code above 0x21020000.
        installSender(WXAPIFactory.WECHAT_PACKAGE, 0x21020000);
        assertEquals(null, share(R.id.saveshare_friends));
        assertToast(R.string.wechat_timeline_unsupported);

        installSender(WXAPIFactory.WECHAT_PACKAGE, 0x21020001);
        assertEquals(1, share(R.id.saveshare_friends).getIntExtra("scene", -1));
    }

    @Test
    public void qqErrorShowsTheFailureToast() throws Exception
    {
        assertEquals(null, share(R.id.saveshare_qq));
        // With no QQ sender installed nothing starts, and the failure toast arrives only after
        // more looper work.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertToast(R.string.share_save_QQ_failed);
    }

    @Test
    public void tencentWeiboSignsInFirstThenOpensTheEditor() throws Exception
    {
        // When no one is signed in, the sign-in screen opens with platform 2 for Tencent Weibo.
        Intent bind = share(R.id.saveshare_tencent_weibo);
        assertEquals(BindQQActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra("platform", 0));

        AccountManager.getInstance().login("12345", "secret");
        Intent edit = share(R.id.saveshare_tencent_weibo);
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        // After login, the editor receives the account as its screen name.
        assertEquals("12345", edit.getStringExtra("screenname"));
    }

    @Test
    public void sinaNeedsTheNetworkThenAuthorizesAndGoesOn() throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second half of the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(null, share(R.id.saveshare_sina));
        // With no active network, Sina stops at once with the network-error toast.
        assertEquals("网络错误，请检查网络是否正常", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(null, share(R.id.saveshare_sina));
        // With a network, a sign-in dialog opens instead of a new screen, and its fields are found
        // by tag.
        Dialog signIn = ShadowDialog.getLatestDialog();
        ((EditText) signIn.getWindow().getDecorView().findViewWithTag("account")).setText("alice");
        ((EditText) signIn.getWindow().getDecorView().findViewWithTag("password")).setText("pw");
        signIn.getWindow().getDecorView().findViewWithTag("authorize").performClick();
        // Authorizing starts the editor directly from the share screen, with platform 3 and the
        // account that was typed in.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("platform", 0));
        assertEquals("alice", edit.getStringExtra("screenname"));
    }
}
