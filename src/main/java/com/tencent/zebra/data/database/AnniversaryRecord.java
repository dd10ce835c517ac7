/*
 * A data holder over ChooserItem: the JSON constructor fills the chooser fields and copies the
 * name into title, while the no-argument one leaves every field to the caller.
 */
package com.tencent.zebra.data.database;

import org.json.JSONObject;

/**
 * A row of the anniversary list (its title and subtitle; picked, it stores its name as a chooser
 * item does), or a dialect the user entered (sentence, language and when it was entered).
 */
public class AnniversaryRecord extends ChooserItem
{
    public String title;
    public String subtitle;
    public String sentence;
    public String language;
    public long createTime;

    public AnniversaryRecord()
    {
    }

    /** A row of the anniversary list of the watermark whose pictures are in folder: its title is its name. */
    public AnniversaryRecord(JSONObject json, String folder)
    {
        super(json, folder);
        title = getName();
        // A missing subtitle reads as empty text, not null.
        subtitle = json.optString("subtitle");
    }
}
