package com.tencent.zebra.logic.report.core;

import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.QZLog;
import com.tencent.zebra.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends report lines to the report server on its own thread, in order. What the server does not
 * take stays pending until the next send or flush.
 */
public class ReportTracker
{
    private static ReportTracker instance;

    private final List<String> pending = new ArrayList<String>();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static synchronized ReportTracker getInstance()
    {
        if (instance == null)
        {
            instance = new ReportTracker();
        }
        return instance;
    }

    /** Queues line and sends it with whatever is pending. */
    public void send(String line)
    {
        synchronized (pending)
        {
            pending.add(line);
        }
        flush();
    }

    /** Sends what is pending, one request for all of it. */
    public void flush()
    {
        sender.execute(new Runnable() {
            @Override
            public void run()
            {
                sendPending();
            }
        });
    }

    private void sendPending()
    {
        List<String> lines;
        synchronized (pending)
        {
            if (pending.isEmpty())
            {
                return;
            }
            lines = new ArrayList<String>(pending);
            pending.clear();
        }
        StringBuilder body = new StringBuilder();
        for (String line : lines)
        {
            body.append(line).append('\n');
        }
        try
        {
            if (HttpUtil.request(AddressUtil.JP_REPORT_UP_URL, body.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded") != null)
            {
                return;
            }
        }
        catch (Exception e)
        {
            QZLog.e("ReportTracker", "reports not sent: " + e);
        }
        synchronized (pending)
        {
            pending.addAll(0, lines);
        }
    }
}
