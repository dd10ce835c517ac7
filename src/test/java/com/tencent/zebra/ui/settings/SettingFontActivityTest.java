/*
 * Robolectric tests for downloading a font from a local server and using it for watermark texts.
 * Each test starts a LocalServer over target/server-fonts and makes AsyncTask work run on the
 * calling thread. download() opens the font screen from the settings dialog, asks for one font and
 * idles the main looper so the download's results reach the screen. One test follows a served font
 * into the camera screen's texts; the other follows a missing font to the wireless settings.
 */
package com.tencent.zebra.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.foundation.widget.CustomDialog;
import com.tencent.zebra.logic.font.FontSizeUtils;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.util.FontUtils;
import com.tencent.zebra.watermark.WatermarkBaseLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The font screen, opened from the settings screen's font dialog: downloads and font choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingFontActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Served files are looked up under this root, and the fonts sit in its fonts/ folder.
        server = LocalServer.start(new File("target/server-fonts"));
        // The download runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the font screen and asks for the download of font index. */
    private SettingFontActivity download(int index) {
        SettingActivity settings = SettingActivityTest.openSettings();
        // Font 0 is selected and the file for the requested index is deleted, so the screen starts
        // from a known state and must download that font.
        FontUtils.setSelectedFont(0);
        FontUtils.getFontFile(FontUtils.FONT_FILES[index]).delete();
        settings.findViewById(R.id.setting_font).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTitleBar().rightButton.performClick();
        SettingFontActivity fonts = Robolectric.buildActivity(SettingFontActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The font screen receives the currently selected font as fontId.
        assertEquals(0, fonts.getIntent().getIntExtra("fontId", -1));
        shadowOf((ListView) fonts.findViewById(R.id.setting_font_list)).performItemClick(index);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTitleBar().rightButton.performClick();
        // Lets the posted results of the download run before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return fonts;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedFontIsUsedForWatermarkTexts() throws Exception {
        ShareTestSupport.freshStore();
        // Only index 1 is ever placed on the server. Index 2 is requested in the failure test and
        // never served.
        File served = new File(server.getRoot(), "fonts/" + FontUtils.FONT_FILES[1]);
        served.getParentFile().mkdirs();
        // A real font (a monospaced one of Robolectric's), in which the camera screen's texts measure otherwise.
        Files.write(served.toPath(), getClass().getResourceAsStream("/fonts/DroidSansMono.ttf").readAllBytes());
        SettingFontActivity fonts = download(1);
        assertEquals(served.length(), FontUtils.getFontFile(FontUtils.FONT_FILES[1]).length());
        WatermarkBaseLayout layer = (WatermarkBaseLayout) SettingActivityTest.camera.findViewById(R.id.watermark_layer);
        // Waits until the second watermark item is laid out with a real width, so the width taken
        // below is a measured one.
        ShareTestSupport.idleUntil(() -> layer.getItemViews().size() > 1 && layer.getItemViews().get(1).getWidth() > 0);
        View date = layer.getItemViews().get(1);
        int width = date.getWidth();

        // The dialog after the download: use the new font.
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTitleBar().rightButton.performClick();
        assertEquals(1, FontUtils.getSelectedFont());
        ListView list = (ListView) fonts.findViewById(R.id.setting_font_list);
        assertEquals("Serif    In use", list.getAdapter().getItem(1));
        // Advances the main looper clock by half a second, so posts delayed up to that long have
        // run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Watermark texts now use Serif", ShadowToast.getTextOfLatestToast());
        // With no name given, getTypeface now returns something other than the default typeface.
        assertNotSame(Typeface.DEFAULT, FontSizeUtils.getTypeface(null));
        // The camera screen's texts are measured again for the new font at once.
        assertNotEquals(width, date.getWidth());
    }

    @Test
    public void failedDownloadOffersTheWirelessSettings() {
        SettingFontActivity fonts = download(2);
        // Nothing for index 2 is on the server, so the download fails and the font stays missing.
        assertFalse(FontUtils.isDownloaded(2));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getTitleBar().rightButton.performClick();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(fonts).getNextStartedActivity().getAction());
        // A font that is not on the device maps to the default typeface.
        assertEquals(Typeface.DEFAULT, FontSizeUtils.getTypeface(FontUtils.FONT_FILES[2]));
    }
}
