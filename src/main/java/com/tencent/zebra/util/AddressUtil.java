/*
 * Server addresses for update checks, speed and watermark reports, the common service endpoint,
 * feedback, source reporting, resource downloads and two APK downloads. Each value is fixed once,
 * when the class loads, from Util's URL mode flags.
 */
package com.tencent.zebra.util;

public final class AddressUtil
{
    public static final String UPDATE_ADDRESS = Util.URL_TEST_MODE ? "http://203.0.113.10/onlineUpdate/update.php" : "http://app.example/onlineUpdate/update.php";
    public static final String MM_REPORT_URL = Util.URL_TEST_MODE ? "http://speed-report.example/w.cgi" : "http://speed-report.example/w.cgi";
    public static final String JP_REPORT_DOWN_URL = Util.URL_TEST_MODE ? "http://watermark-report.example/wmc?op=down" : "http://watermark-report.example/wmc?op=down";
    public static final String JP_REPORT_UP_URL = Util.URL_TEST_MODE ? "http://watermark-report.example/wmc?op=upload" : "http://watermark-report.example/wmc?op=upload";
    /**
     * Test mode takes precedence over experience mode, and only when both flags are off is the
     * production host used. The chained conditional therefore yields one of three hosts.
     */
    public static final String JCE_COMMON_URL = Util.URL_TEST_MODE ? "http://203.0.113.10:19527" : (Util.URL_EXPERIENCE_MODE ? "http://203.0.113.10:8081" : "http://services.app.example");
    public static final String FEEDBACK_ADDRESS = Util.URL_TEST_MODE ? "http://203.0.113.10/custFeedback/feedback.php" : "http://app.example/custFeedback/feedback.php";
    /**
     * This one is not tied to any mode flag, so it is the same in every build.
     */
    public static final String APP_SOURCE_REPORT_ADDRESS = "http://app.example/androidSourceSummary/android_source_summary.php";
    /**
     * This uses the same three-way choice as JCE_COMMON_URL, though here test and experience mode
     * resolve to the same host.
     */
    public static final String RES_SERVER_URL = Util.URL_TEST_MODE ? "http://203.0.113.10" : (Util.URL_EXPERIENCE_MODE ? "http://203.0.113.10" : "http://download.example");
    public static final String RISED_BY_FILTER_DOWNLOAD_TTPIC_URL = Util.URL_TEST_MODE ? "http://download.example/invc/zebra/pkg/V1_AND_PITU_CURRENT_NEW_BYB11_D.apk" : "http://download.example/invc/zebra/pkg/V1_AND_PITU_CURRENT_NEW_BYB11_D.apk";
    public static final String RISED_BY_BEAUTYFY_DOWNLOAD_TTPIC_URL = Util.URL_TEST_MODE ? "http://download.example/invc/zebra/pkg/V1_AND_PITU_CURRENT_NEW_BYB12_D.apk" : "http://download.example/invc/zebra/pkg/V1_AND_PITU_CURRENT_NEW_BYB12_D.apk";
}
