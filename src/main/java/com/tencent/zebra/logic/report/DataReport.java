package com.tencent.zebra.logic.report;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects usage reports until they are sent (provisional: only the members the share and bind
 * screens use; the sending belongs to the reports job).
 */
public class DataReport
{
    private static final DataReport instance = new DataReport();

    private final List<ReportInfo> pending = new ArrayList<ReportInfo>();

    public static DataReport getInstance()
    {
        return instance;
    }

    public void report(ReportInfo info)
    {
        synchronized (pending)
        {
            pending.add(info);
        }
    }

    /** Reports info after delayMillis. */
    public void reportDelay(final ReportInfo info, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                report(info);
            }
        }, delayMillis);
    }
}
