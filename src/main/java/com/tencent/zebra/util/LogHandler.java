/*
 * Handler on a given looper that writes each queued log entry to file and to the listener, then
 * returns the entry to the LogMessage pool.
 */
package com.tencent.zebra.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogHandler extends Handler
{

    public LogHandler(Looper looper)
    {
        super(looper);

    }

    @Override
    public void handleMessage(Message msg)
    {
        LogMessage entry = null;

        switch (msg.what) {
        case 1:
            entry = (LogMessage) msg.obj;
            QZLog.logToFile(entry.what, entry.tag, entry.message, entry.time);
            QZLog.logToListener(entry.what, entry.tag, entry.message, entry.time);
            break;

        default:
            break;
        }

        // Recycling happens only after both writes, and only message 1 carries an entry.
        if (entry != null) {
            entry.recycle();
        }
    }

}
