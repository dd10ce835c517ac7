package com.tencent.zebra.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the watermark dialogs.
 */
public class DateUtils {
    /** A day as the anniversary dialog shows and stores it, e.g. 2014-02-14 (main thread only). */
    public static final SimpleDateFormat DATE_YYMMDD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
