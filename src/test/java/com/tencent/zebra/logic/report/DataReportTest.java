/*
 * Tests that DataReport uploads reach a LocalServer that writes each upload into a temporary
 * folder, which waitForUploads polls. The first test checks the query body carries the current
 * watermark id and launch mode, and that a delayed report waits on the main looper's clock rather
 * than wall time. The second sends while the server is down, then flushes ReportTracker to a fresh
 * server and expects the missed report there.
 */
package com.tencent.zebra.logic.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.logic.report.core.ReportTracker;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.watermark.WatermarkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Usage reports reach the report server, delayed ones when due, failed ones on flush. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest
{
    /**
     * Gives every server its own new folder, removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsReachTheServerWithWatermarkAndLaunchMode() throws Exception
    {
        // DataStore is set up on the test application before the watermark id and reports that
        // follow.
        DataStore.init(RuntimeEnvironment.getApplication());
        WatermarkManager.getInstance().setCurrentWatermarkId("weather01");
        LocalServer server = LocalServer.start(folder.newFolder());
        try
        {
            DataReport.getInstance().setLaunchMode("3");
            DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 14));
            // op and sub come from createWithCurrentWatermarkInfo(5, 14), refer is empty because
            // none was set, wm is the manager's current id and launch is the mode set just before.
            assertTrue(waitForUploads(server, 1).contains("op=5&sub=14&ret=0&refer=&wm=weather01&launch=3&"));

            DataReport.getInstance().reportDelay(ReportInfo.createWithCurrentWatermarkInfo(8, 30), 2000);
            // 1900 ms of the 2000 ms delay pass on the main looper; the real sleep gives any
            // upload thread time, so still one upload proves the delayed report has not gone
            // early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            Thread.sleep(300);
            // Each upload leaves two files in the folder, so the file count is halved.
            assertEquals(1, server.reports().length / 2);
            // The last 100 ms reach the full 2000 ms delay, after which the second upload arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(waitForUploads(server, 2).startsWith("op=8&sub=30&"));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void aReportTheServerMissedIsSentOnFlush() throws Exception
    {
        // Started and stopped at once to get a URL with nothing listening; the system property
        // sends reports there.
        LocalServer down = LocalServer.start(folder.newFolder());
        down.stop();
        System.setProperty("zebra.server", down.url());
        ReportInfo info = ReportInfo.create(7, 25);
        info.setRefer("1");
        DataReport.getInstance().report(info);
        // Gives the failed send time to happen before a server is running again.
        Thread.sleep(500);

        LocalServer server = LocalServer.start(folder.newFolder());
        try
        {
            ReportTracker.getInstance().flush();
            assertTrue(waitForUploads(server, 1).contains("op=7&sub=25&ret=0&refer=1&"));
        }
        finally
        {
            server.stop();
        }
    }

    /** The body of the count-th upload, once it is there. */
    private static String waitForUploads(LocalServer server, int count) throws Exception
    {
        // Polls up to 500 times at 20 ms, about 10 s, until 2 * count files exist, since each
        // upload writes two files. Upload count is read from index 2 * count - 2 in reports()
        // order; for count 2 that is index 2, the first file of the second pair.
        for (int i = 0; i < 500 && server.reports().length < 2 * count; i++)
        {
            Thread.sleep(20);
        }
        File[] uploads = server.reports();
        return new String(Files.readAllBytes(uploads[2 * count - 2].toPath()), StandardCharsets.UTF_8);
    }
}
