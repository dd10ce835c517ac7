/*
 * An immutable value for one category: the constructor sets every field, and the class only reads
 * them afterwards.
 */
package com.tencent.zebra.data.database;

/**
 * One category of the watermark catalogue: a tab of the watermark browser. Categories shipped with
 * the app are local; those the catalogue marks "svr" come ranked by the server.
 */
public class PriorityRecord
{
    private final String tid;
    private final String title;
    private final int priority;
    private final boolean svr;

    public PriorityRecord(String tid, String title, int priority, boolean svr)
    {
        this.tid = tid;
        this.title = title;
        this.priority = priority;
        this.svr = svr;
    }

    public String getTid()
    {
        return tid;
    }

    public String getTitle()
    {
        return title;
    }

    public int getPriority()
    {
        // Returned as given; nothing here sorts by it.
        return priority;
    }

    public boolean isSvr()
    {
        return svr;
    }
}
