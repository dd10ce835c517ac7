/*
 * Checks how DeviceUtils turns the build string, the model name and the screen density into the
 * short values it reports.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** DeviceUtils' parsing rules for the device facts that reports and the storage check send. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest
{
    @Test
    public void buildNumberIsTheFirstDigitRunBetweenUnderscoresAndModelSpacesBecomeUnderscores()
    {
        // The expected value is the first digit run found between underscores.
        assertEquals("495", DeviceUtils.getBuildNumber(RuntimeEnvironment.getApplication()));
        // Each space in the model becomes an underscore; an empty model stays empty.
        ShadowBuild.setModel("Nexus 5 X");
        assertEquals("Nexus_5_X", DeviceUtils.getDeviceModel());
        ShadowBuild.setModel("");
        assertEquals("", DeviceUtils.getDeviceModel());
    }

    @Test
    public void screenDpiNamesTheListedDensitiesAndFallsBackToHdpi()
    {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals("xhdpi", DeviceUtils.getDeviceScreenDpi(context));
        RuntimeEnvironment.setQualifiers("ldpi");
        assertEquals("ldpi", DeviceUtils.getDeviceScreenDpi(context));
        // tvdpi is not one of the named densities, so it falls back to hdpi, as does a null
        // context.
        RuntimeEnvironment.setQualifiers("tvdpi");
        assertEquals("hdpi", DeviceUtils.getDeviceScreenDpi(context));
        assertEquals("hdpi", DeviceUtils.getDeviceScreenDpi(null));
    }
}
