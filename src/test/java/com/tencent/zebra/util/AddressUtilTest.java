/*
 * Checks which server address AddressUtil settles on for each pair of Util's mode flags, by
 * loading both classes afresh with the flags set in between.
 */
package com.tencent.zebra.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/** AddressUtil's mode choice: test mode wins, experience mode only without it, else the live servers. */
public class AddressUtilTest
{
    @Test
    public void testModeWinsOverExperienceModeWhichWinsOverLive() throws Exception
    {
        assertEquals("http://203.0.113.10:19527", jceUrl(true, true));
        assertEquals("http://203.0.113.10:8081", jceUrl(false, true));
        assertEquals("http://services.app.example", jceUrl(false, false));
    }

    /** AddressUtil's JCE_COMMON_URL as fixed when it loads with these flags. */
    private static String jceUrl(boolean testMode, boolean experienceMode) throws Exception
    {
        URL classes = new File("target/classes").toURI().toURL();
        // A loader with no parent reads the compiled classes from target/classes anew, so both
        // static initializers run again on every call.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, null))
        {
            // Util is initialized and its flags set before AddressUtil loads, because
            // JCE_COMMON_URL is fixed when AddressUtil initializes.
            Class<?> util = Class.forName(Util.class.getName(), true, loader);
            util.getField("URL_TEST_MODE").setBoolean(null, testMode);
            util.getField("URL_EXPERIENCE_MODE").setBoolean(null, experienceMode);
            return (String) Class.forName(AddressUtil.class.getName(), true, loader).getField("JCE_COMMON_URL").get(null);
        }
    }
}
