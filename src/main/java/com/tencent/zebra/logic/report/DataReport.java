package com.tencent.zebra.logic.report;

import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.logic.report.core.ReportTracker;

/**
 * The app's usage reports: each report is stamped with how the camera was launched and handed to
 * ReportTracker, which sends it to the report server.
 */
public class DataReport
{
    private static DataReport instance;

    /** "1" when the camera was opened from the launcher, "3" when another app opened it. */
    private volatile String launchMode = "1";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DataReport getInstance()
    {
        if (instance == null)
        {
            instance = new DataReport();
        }
        return instance;
    }

    public void setLaunchMode(String launchMode)
    {
        this.launchMode = launchMode;
    }

    public void report(ReportInfo info)
    {
        info.launchMode = launchMode;
        ReportTracker.getInstance().send(info.toLine());
    }

    /** Reports after delayMillis, on the main thread. */
    public void reportDelay(final ReportInfo info, long delayMillis)
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                report(info);
            }
        }, delayMillis);
    }
}
