/*
 * Wraps one catalogue JSON object together with its category id. Every getter reads the JSON when
 * called, so a missing key gives "" or 0, and later changes to the object show through.
 */
package com.tencent.zebra.data.database;

import org.json.JSONObject;

/**
 * One watermark of the catalogue: its unique file name (the watermark's id), its category, title,
 * thumbnail, local order and server score, and its definition (items) as the catalogue holds it.
 */
public class MarkRecord
{
    private final String tid;
    private final JSONObject data;

    public MarkRecord(String tid, JSONObject data)
    {
        this.tid = tid;
        this.data = data;
    }

    public String getTid()
    {
        return tid;
    }

    public String getFileName()
    {
        // The "id" key is the watermark's file name; it is "" when absent.
        return data.optString("id");
    }

    public String getTitle()
    {
        return data.optString("title");
    }

    /** The thumbnail's asset path, or "" for a watermark shown by its name. */
    public String getThumbPath()
    {
        return data.optString("thumb");
    }

    public int getOrder()
    {
        // A missing order or score reads as 0.
        return data.optInt("order");
    }

    public int getScore()
    {
        return data.optInt("score");
    }

    public JSONObject getData()
    {
        return data;
    }
}
