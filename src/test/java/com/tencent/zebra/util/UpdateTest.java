/*
 * Robolectric tests of the update flow against a LocalServer that serves a temporary folder. setUp
 * writes 40000 seeded random bytes as update/2.apk, and setMode writes update/update.properties
 * with the install mode before the camera starts. For mode 0, the test starts UpdateService itself
 * from the recorded intent and checks the installer intent and the downloaded bytes. For mode 1,
 * it works the two dialogs shown on successive camera starts. The last test feeds
 * InstallModeCallback hand-made replies. waitFor runs the main looper while background work
 * finishes.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.stub.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import ScrapClientInterface.stInstallModeRsp;

/** The update check at the camera screen's start, the install-mode branches, the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    private Application app;

    /**
     * Random(1) fills the array with the same bytes on every run; the downloaded file must match
     * them byte for byte.
     */
    private final byte[] apk = new byte[40000];

    @Before
    public void setUp() throws Exception
    {
        // isInstalling is static, so it is cleared before each test in case an earlier one left it
        // true.
        InstallApplication.isInstalling = false;
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start(folder.getRoot());
        new Random(1).nextBytes(apk);
        // The server root holds update/, so the file is served at server.url() + "/update/2.apk";
        // the second test checks that suffix.
        File dir = new File(folder.getRoot(), "update");
        dir.mkdirs();
        Files.write(new File(dir, "2.apk").toPath(), apk);
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void cameraStartDownloadsTheUpdateAndOpensTheInstaller() throws Exception
    {
        setMode(0);
        Robolectric.buildActivity(CameraActivity.class).setup();
        Intent started = waitFor(() -> shadowOf(app).getNextStartedService());
        // Robolectric records startService calls without running the service, so the service is
        // built here from the recorded intent; startCommand gets flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        // waitFor needs a non-null value, so false is mapped to null; the wait ends once the first
        // notification's title is update_done.
        waitFor(() -> app.getString(R.string.update_done).equals(notificationTitle()) ? true : null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data path names the downloaded file, whose bytes must equal apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // isInstalling is false again after the download and the hand-off to the installer.
        assertFalse(InstallApplication.isInstalling);
    }

    @Test
    public void modeOneAsksFirstThenLaterUpdatesAreOffered() throws Exception
    {
        setMode(1);
        Robolectric.buildActivity(CameraActivity.class).setup();
        AlertDialog ask = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(app.getString(R.string.update_auto_offer), shadowOf(ask).getMessage());
        // Declining the first dialog starts no service and leaves isInstalling false.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(InstallApplication.isInstalling);
        assertNull(shadowOf(app).getNextStartedService());

        // Clears the latest dialog so that waitFor cannot return the one that was just declined.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(CameraActivity.class).setup();
        AlertDialog offer = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        // On the next camera start the message is update_offer, not update_auto_offer.
        assertEquals(app.getString(R.string.update_offer), shadowOf(offer).getMessage());
        click(offer, DialogInterface.BUTTON_POSITIVE);
        Intent started = waitFor(() -> shadowOf(app).getNextStartedService());
        // Accepting starts the service with the URL of the served 2.apk.
        assertTrue(started.getStringExtra(UpdateService.EXTRA_URL).endsWith("/update/2.apk"));
    }

    @Test
    public void installModeRepliesOtherThanZeroOrOneChangeNothing() throws Exception
    {
        // The handler runs on the main looper; it goes to InstallApplication and is checked
        // afterwards for MSG_AUTO_INSTALLATION.
        Handler handler = new Handler(Looper.getMainLooper());
        InstallModeCallback callback = new InstallModeCallback(new InstallApplication(app, handler));
        stInstallModeRsp rsp = new stInstallModeRsp();
        rsp.mode = 2;
        UniPacket packet = new UniPacket();
        // The reply struct goes under the name "stInstallModeRsp" with mode 2, a mode that is
        // neither 0 nor 1.
        packet.put("stInstallModeRsp", rsp);
        byte[] reply = packet.encode();
        callback.onSuccess(reply, 0);
        // Under this UniPacket codec, the 4-byte header equals the data length of 4, so the length
        // check passes; reading the entry count then runs past the end and throws EOFException.
        callback.onSuccess(new byte[] { 0, 0, 0, 4 }, 0);
        // The last 4 bytes are the mode int, and the byte before them is the last byte of the
        // struct's class name; flipping one of its bits turns "stInstallModeRsp" into
        // "stInstallModeRsq", so Class.forName in decode fails.
        reply[reply.length - 5] ^= 1;
        callback.onSuccess(reply, 0);

        assertNull(shadowOf(app).getNextStartedService());
        // None of the three replies starts the update service or queues MSG_AUTO_INSTALLATION.
        assertFalse(handler.hasMessages(InstallApplication.MSG_AUTO_INSTALLATION));
    }

    private void setMode(int mode) throws Exception
    {
        // Written under the server root, next to update/2.apk.
        Files.write(new File(folder.getRoot(), "update/update.properties").toPath(), ("mode=" + mode).getBytes("UTF-8"));
    }

    private String notificationTitle()
    {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification last = shadowOf(nm).getAllNotifications().get(0);
        // String.valueOf turns a missing title into "null", so the comparison in the probe fails
        // instead of throwing.
        return String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static void click(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        // Idling lets the click's listeners, and anything they post, run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until probe gives a value, for up to 10 s. */
    static <T> T waitFor(Callable<T> probe) throws Exception
    {
        for (int i = 0; i < 500; i++)
        {
            // Each pass runs what is queued on the main looper, then asks the probe; null means
            // not yet.
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null)
            {
                return value;
            }
            // The sleep gives background threads time to finish their part.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
