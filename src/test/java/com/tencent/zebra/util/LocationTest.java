/*
 * Checks the location singleton end to end: once a fix arrives it fetches place and weather from a
 * local server, and the watermark layer on the camera screen shows them. A separate test feeds
 * failed results to a listener and reads the fail type it records. The singleton is shared by all
 * tests, so its verified flag and listener are reset after each one.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;
import com.tencent.zebra.ShareTestSupport;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.foundation.widget.SingleRotateTextView;
import com.tencent.zebra.stub.LocalServer;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Location and weather for the watermark, and the location's fail-type rule. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SosoMapLocation location = SosoMapLocation.getInstance();

    @After
    public void tearDown()
    {
        // Clearing the flag and stopping the listener keep a verified, registered state from
        // reaching the next test.
        location.mIsVerifySuccess = false;
        location.stopLocListener();
    }

    @Test
    public void aFixBringsThePlaceAndWeatherFromTheServer() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission is granted so registering for updates is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        File root = folder.getRoot();
        new File(root, "geo").mkdirs();
        // Each line gives latitude, longitude, place and weather; the fix at 31.2, 121.5 below
        // gets the second line's place and weather.
        Files.write(new File(root, "geo/places.txt").toPath(),
                "39.90,116.40,Beijing Dongcheng,Sunny 25C\n31.23,121.47,Shanghai Huangpu,Rain 18C\n".getBytes("UTF-8"));
        LocalServer server = LocalServer.start(root);
        try
        {
            DataStore.init(app);
            // The weather watermark is chosen before the activity is built, so the layer opens
            // with it.
            WatermarkManager.getInstance().setCurrentWatermarkId("timeWeather");
            WatermarkBaseLayout layer = (WatermarkBaseLayout) Robolectric.buildActivity(CameraActivity.class).setup()
                    .get().findViewById(R.id.watermark_layer);
            LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // The location thread's handler exists only once that thread runs; its looper is then
            // idled so its start-up work is done.
            UpdateTest.waitFor(() -> location.thread.handler);
            shadowOf(location.thread.getLooper()).idle();
            // The SDK's licence check refuses the app's placeholder code, so nothing registers.
            assertFalse(location.mIsVerifySuccess);
            assertTrue(shadowOf(platform).getLocationUpdateListeners().isEmpty());

            // From behind the licence check: a verified app registers and gets the device's fix.
            location.mIsVerifySuccess = true;
            // Starting again with the flag set registers for the platform's updates, which the
            // looper then runs.
            location.startLocListener();
            shadowOf(location.thread.getLooper()).idle();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2);
            fix.setLongitude(121.5);
            shadowOf(platform).simulateLocation(fix);
            // Waits until both place and weather are set; the longitude comes straight from the
            // fix.
            UpdateTest.waitFor(() -> location.hasLocation && location.hasWeather ? true : null);
            assertEquals("Shanghai Huangpu", location.place);
            assertEquals("Rain 18C", location.weather);
            assertEquals(121.5, location.longitude, 0);
            // The camera screen shows them at once: the watermark's weather and place items.
            ShareTestSupport.idleUntil(() -> layer.getItemViews().size() == 3
                    && "Rain 18C".equals(((SingleRotateTextView) layer.getItemViews().get(0)).getText())
                    && "Shanghai Huangpu".equals(((SingleRotateTextView) layer.getItemViews().get(2)).getText()));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void aFailedFixGivesFailTypeOneOnlyForErrorCodeOne() throws Exception
    {
        // Error code 1 gives fail type 1, while error code 2 gives 6.
        LocationListener listener = new LocationListener(location, 0, 1, 0, 0);
        SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
        result.ErrorCode = 1;
        listener.onLocationUpdate(result);
        assertEquals(1, location.failType);
        result.ErrorCode = 2;
        listener.onLocationUpdate(result);
        assertEquals(6, location.failType);
    }
}
