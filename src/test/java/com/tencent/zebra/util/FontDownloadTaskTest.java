/*
 * Runs FontUtils' font download against a local server and records each message its handler
 * receives as a what and arg1 pair. It then checks the order: rising percentages as message 1,
 * message 2 at 100 twice at the end, a lone message 4 with -1 when the file is missing, and
 * message 2 at 100 when no length is sent.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.stub.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** How a font download's progress maps to the messages 1, 2 and 4 of its handler. */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTaskTest {
    private static List<int[]> download(int index) {
        final List<int[]> messages = new ArrayList<int[]>();
        // The handler runs on the main looper, so its messages arrive only when that looper is
        // idled after the download.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(new int[] {msg.what, msg.arg1});
            }
        };
        // The task's background work runs on the calling thread, so the download has finished when
        // download returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new FontUtils(handler).download(index);
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void progressBelowAHundredIsMessage1ThenTheEndIsMessage2AndAFailureMessage4() throws Exception {
        // The store is set up only if no earlier test has done so.
        if (DataStore.getInstance() == null) {
            DataStore.init(RuntimeEnvironment.getApplication());
        }
        LocalServer server = LocalServer.start(new File("target/server-progress"));
        try {
            File served = new File(server.getRoot(), "fonts/" + FontUtils.FONT_FILES[1]);
            served.getParentFile().mkdirs();
            // Four thousand zero bytes stand as the font under fonts/ with its file name.
            Files.write(served.toPath(), new byte[4000]);
            List<int[]> messages = download(1);
            int size = messages.size();
            assertTrue(size >= 3);
            int last = 0;
            // All but the last two messages must be message 1, with percentages rising strictly
            // and staying under 100.
            for (int[] message : messages.subList(0, size - 2)) {
                assertEquals(1, message[0]);
                assertTrue(message[1] > last && message[1] < 100);
                last = message[1];
            }
            // 100% and the task's end both give message 2 at 100.
            assertEquals("2 100 2 100", messages.get(size - 2)[0] + " " + messages.get(size - 2)[1] + " "
                    + messages.get(size - 1)[0] + " " + messages.get(size - 1)[1]);

            // A font the server does not have: message 4 at -1 alone, no end reported as done.
            List<int[]> failed = download(2);
            assertEquals(1, failed.size());
            assertEquals("4 -1", failed.get(0)[0] + " " + failed.get(0)[1]);

            // A length the server does not give (chunked): the whole file, then message 2 at 100.
            server.handle("/fonts/", exchange -> {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[3000]);
                exchange.close();
            });
            List<int[]> chunked = download(2);
            assertEquals("2 100", chunked.get(chunked.size() - 1)[0] + " " + chunked.get(chunked.size() - 1)[1]);
            // The saved file holds all 3000 bytes, so the download read to the end of the stream.
            assertEquals(3000, FontUtils.getFontFile(FontUtils.FONT_FILES[2]).length());
        } finally {
            server.stop();
        }
    }
}
