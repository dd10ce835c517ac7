/*
 * Exercises the edit engine through DialectSync's message loop with no layer attached: each
 * message is sent and that thread's looper is idled, so its effects can be read as soon as send
 * returns. Results are read from WatermarkConfig values, the share screen's set of shared
 * watermark ids, the watermark store's cache and DialectSync's watermarkType field. The sync
 * object is a singleton that outlives each test, so noLayer runs leftover messages and stops it
 * before every test.
 */
package com.tencent.zebra.logic.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.ui.share.SaveShareActivity;
import com.tencent.zebra.watermark.WatermarkConfig;
import com.tencent.zebra.watermark.WatermarkManager;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The edit engine's rules: face levels, busy drop, message 13's key, message 4's type; ValueLimit. */
@RunWith(RobolectricTestRunner.class)
public class EditMessageHandlerTest
{
    /**
     * Shared by all tests, so state such as watermarkType and the busy flag carries over unless a
     * test resets it.
     */
    private final DialectSync sync = DialectSync.getInstance();

    @Before
    public void noLayer()
    {
        DataStore.init(RuntimeEnvironment.getApplication());
        // Runs messages left from an earlier test before the sync is stopped.
        shadowOf(sync.looperThread.getLooper()).idle();
        sync.stop();
        sync.looperThread.priority = -100;
    }

    private void send(int what, int arg1)
    {
        sync.sendMessage(what, arg1, null);
        // Idles that looper so the message has been handled before send returns.
        shadowOf(sync.looperThread.getLooper()).idle();
    }

    private static String value(String key)
    {
        return WatermarkConfig.getInstance().getValue(key);
    }

    @Test
    public void faceLevelsSetTheFacePriorities()
    {
        // Each row gives the level sent as arg1 of message 18, the value expected in the four
        // level keys and the value expected in faceTwinString: level 2 gives -2 and -3, level 7
        // gives -2 and -4.
        int[][] table = {{0, -1, -1}, {1, -2, -2}, {2, -2, -3}, {7, -2, -4}};
        for (int[] row : table)
        {
            send(18, row[0]);
            for (String key : new String[] {"faceLevelString", "faceHappyString", "facePoemString", "faceDynamicImage"})
            {
                assertEquals(key, String.valueOf(row[1]), value(key));
            }
            assertEquals(String.valueOf(row[2]), value("faceTwinString"));
        }
        // The same level again writes nothing.
        WatermarkConfig.getInstance().setValue("faceTwinString", "kept");
        send(18, 7);
        assertEquals("kept", value("faceTwinString"));
    }

    @Test
    public void levelsWhileBusyAreDroppedAndNotStored()
    {
        send(18, 0);
        // While syncing is open, level 1 is dropped, so faceLevelString keeps the -1 set by level
        // 0.
        sync.syncing.begin();
        send(18, 1);
        assertEquals("-1", value("faceLevelString"));
        sync.syncing.end();
        // Had the dropped level been remembered, the same-level rule would skip this send; -2
        // shows it wasn't.
        send(18, 1);
        assertEquals("-2", value("faceLevelString"));
    }

    @Test
    public void message13DropsTheCurrentKeyFromTheSharedOnesAndTheCachedData()
    {
        WatermarkManager.getInstance().setCurrentWatermarkId("timeDate");
        SaveShareActivity.sharedWatermarkIds.add("timeDate");
        SaveShareActivity.sharedWatermarkIds.add("timeWeek");
        // Taken before message 13, so it can be compared by identity with what the store holds
        // afterwards.
        WaterMarkDomData cached = ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData("timeDate");
        // Message 13 removes only the current id, timeDate, leaving timeWeek, and the store then
        // returns a different data object for it.
        send(13, 0);
        assertFalse(SaveShareActivity.sharedWatermarkIds.contains("timeDate"));
        assertTrue(SaveShareActivity.sharedWatermarkIds.contains("timeWeek"));
        assertNotSame(cached, ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData("timeDate"));
    }

    @Test
    public void message4TakesTheTypeFromTheDataElseKeepsItElseUsesTheKey()
    {
        WatermarkManager.getInstance().setCurrentWatermarkId("moodLyrics");
        // moodLyrics's data gives type lyrics; an id without data keeps the previous type; with
        // the type emptied, the id itself becomes the type.
        send(4, 0);
        assertEquals("lyrics", sync.watermarkType);
        WatermarkManager.getInstance().setCurrentWatermarkId("noSuchMark");
        send(4, 0);
        assertEquals("lyrics", sync.watermarkType);
        sync.watermarkType = "";
        send(4, 0);
        assertEquals("noSuchMark", sync.watermarkType);
    }

    @Test
    public void valueLimitOnlyMovesDownFrom100()
    {
        // A new limit starts at 100; 140 is above it and ignored, 40 lowers it, and 60 afterwards
        // can't raise it again.
        ValueLimit limit = new ValueLimit(sync);
        limit.lowerLimit(140);
        assertEquals(100, limit.getLimit());
        limit.lowerLimit(40);
        limit.lowerLimit(60);
        assertEquals(40, limit.getLimit());
    }
}
