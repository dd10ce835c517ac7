/*
 * Zips every file in QZLog's log directory into one archive in the app cache and returns its path,
 * which is what a FeedbackInfo carries as its attachment. Each log is copied through one shared
 * buffer into its own entry. Nested finally blocks close each input and the zip stream even when a
 * copy fails.
 */
package com.tencent.zebra.util.http.feedback;

import android.content.Context;

import com.tencent.zebra.util.QZLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the files of the app's log (QZLog) into one zip in the cache folder.
 */
public final class LogPacker
{
    private LogPacker()
    {
    }

    /** The path of name.zip holding the log files, or null when there is no log. */
    public static String packLogs(Context context, String name) throws IOException
    {
        // listFiles returns null when the directory is missing or unreadable, so null and empty
        // both mean there is no log to send.
        File[] logs = QZLog.getLogDir().listFiles();
        if (logs == null || logs.length == 0)
        {
            return null;
        }
        // A zip packed earlier under the same name in the cache is overwritten.
        File zip = new File(context.getCacheDir(), name + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try
        {
            // Logs are copied in 8 KB chunks, so a log of any size passes through without being
            // loaded whole.
            byte[] buffer = new byte[8192];
            for (File log : logs)
            {
                out.putNextEntry(new ZipEntry(log.getName()));
                InputStream in = new FileInputStream(log);
                try
                {
                    int n;
                    while ((n = in.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                finally
                {
                    in.close();
                }
                out.closeEntry();
            }
        }
        finally
        {
            out.close();
        }
        // The path is returned only after close, which finishes the zip; before that the file is
        // incomplete.
        return zip.getPath();
    }
}
