package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.tencent.zebra.stub.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

/** Feedback with the packed log, and the log's message pool. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedbackUploadsTheTextWithThePackedLog() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.start(folder.getRoot());
        try
        {
            QZLog.i("FeedBackTest", "shutter pressed, no picture");
            UpdateTest.waitFor(() -> QZLog.getLogDir().list() != null && QZLog.getLogDir().list().length > 0 ? true : null);

            assertTrue(new FeedBackUtils(app).sendFeedback("The shutter does nothing", "me@example.com").get(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            File upload = server.uploads()[0];
            assertTrue(new String(Files.readAllBytes(new File(upload.getPath() + ".meta").toPath()), StandardCharsets.UTF_8)
                    .startsWith("POST /custFeedback/feedback.php"));
            byte[] body = Files.readAllBytes(upload.toPath());
            String text = new String(body, StandardCharsets.ISO_8859_1);
            assertTrue(text.contains("The shutter does nothing"));
            assertTrue(text.contains("me@example.com"));
            int zip = text.indexOf("PK\u0003\u0004");
            ZipInputStream log = new ZipInputStream(new ByteArrayInputStream(body, zip, body.length - zip));
            log.getNextEntry();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            log.transferTo(packed);
            assertTrue(packed.toString("UTF-8").contains("FeedBackTest: shutter pressed, no picture"));
            assertFalse(new File(app.getCacheDir(), "log.zip").exists());
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void logMessagesComeBackClearedAndThePoolKeepsFifty()
    {
        List<LogMessage> used = new ArrayList<LogMessage>();
        for (int i = 0; i < 60; i++)
        {
            used.add(LogMessage.obtain(Log.INFO, "tag", "message " + i, i));
        }
        for (LogMessage message : used)
        {
            message.recycle();
        }
        Set<LogMessage> usedSet = Collections.newSetFromMap(new IdentityHashMap<LogMessage, Boolean>());
        usedSet.addAll(used);
        int reused = 0;
        for (int i = 0; i < 60; i++)
        {
            LogMessage message = LogMessage.obtain();
            if (usedSet.contains(message))
            {
                reused++;
                assertNull(message.tag);
                assertNull(message.message);
                assertEquals(0, message.time);
            }
        }
        assertEquals(50, reused);
    }
}
