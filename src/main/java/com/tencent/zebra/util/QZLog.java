/*
 * Sends i and e entries through one lazily started background HandlerThread, so callers never wait
 * on file I/O. The thread and its handler are shared static state and are rebuilt when the thread
 * has died.
 */
package com.tencent.zebra.util;

import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each entry is queued as a pooled LogMessage to LogHandler on the log's own
 * thread, which appends it to the day's file under getLogDir() (what feedback packs) and hands it
 * to logcat.
 */
public final class QZLog
{
    private static final File LOG_DIR = new File(StorageUtil.ZEBRA_APP_DIR, "log");

    private static HandlerThread thread;

    private static LogHandler handler;

    private QZLog()
    {
    }

    public static File getLogDir()
    {
        return LOG_DIR;
    }

    public static void i(String tag, String message)
    {
        log(Log.INFO, tag, message);
    }

    public static void e(String tag, String message)
    {
        log(Log.ERROR, tag, message);
    }

    private static void log(int level, String tag, String message)
    {
        // The time is taken here on the caller's thread, not on the log thread, so a queued entry
        // keeps the moment it was logged.
        LogMessage entry = LogMessage.obtain(level, tag, message, System.currentTimeMillis());
        handler().obtainMessage(1, entry).sendToTarget();
    }

    private static synchronized LogHandler handler()
    {
        // Synchronized so that two first callers cannot start two threads; a dead thread is
        // replaced together with its handler, whose looper no longer runs.
        if (thread == null || !thread.isAlive())
        {
            thread = new HandlerThread("QZLog");
            thread.start();
            handler = new LogHandler(thread.getLooper());
        }
        return handler;
    }

    /** Appends "time level/tag: message" to the day's log file. */
    static void logToFile(int level, String tag, String message, long time)
    {
        Date date = new Date(time);
        LOG_DIR.mkdirs();
        // The file is named from the entry's own time, not the write time, so an entry queued just
        // before midnight lands in that day's file.
        File file = new File(LOG_DIR, new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) + ".log");
        try
        {
            FileWriter out = new FileWriter(file, true);
            try
            {
                // For example, an INFO entry gives "09:05:03.007 4/tag: message", because the
                // level is written as its number.
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(date) + " " + level + "/" + tag + ": " + message + "\n");
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // A failed write is reported to logcat only, and the entry is not retried.
            Log.w(tag, "log file not written: " + e);
        }
    }

    /** The listener of the log is logcat. */
    static void logToListener(int level, String tag, String message, long time)
    {
        Log.println(level, tag, message);
    }
}
