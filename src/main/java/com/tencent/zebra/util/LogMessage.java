/*
 * Pooled log entry: obtain reuses an entry from a linked free list guarded by poolLock or
 * allocates a new one, and recycle clears the entry and pushes it back while the pool holds fewer
 * than 50.
 */
package com.tencent.zebra.util;

class LogMessage
{

    private static LogMessage pool;

    private static final Object poolLock = new Object();

    private static int poolSize = 0;

    public int what;

    public String tag;

    public String message;

    public long time;

    private LogMessage next;

    public static LogMessage obtain()
    {
        synchronized (poolLock) {
            if (pool != null) {
                LogMessage entry = pool;
                pool = entry.next;
                poolSize--;
                return entry;
            }
        }
        return new LogMessage();
    }

    public static LogMessage obtain(int type, String tag, String message, long time)
    {
        LogMessage entry = obtain();
        entry.what = type;
        entry.tag = tag;
        entry.message = message;
        entry.time = time;
        return entry;
    }

    /**
     * An entry must not be used after recycle, because a later obtain can hand it out again with
     * new values.
     */
    public void recycle()
    {
        clear();
        synchronized (poolLock) {
            if (poolSize < 50) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }

    private void clear()
    {
        what = 0;
        tag = null;
        message = null;
        time = 0;
    }
}
