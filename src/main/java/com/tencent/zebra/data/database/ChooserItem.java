/*
 * Parses a choice's JSON once, in the constructor, into fields that only getters expose. For an
 * item built from JSON, missing keys come out as empty strings and missing arrays as empty arrays.
 * text falls back to name. An item built with the protected constructor keeps empty strings but
 * null arrays.
 */
package com.tencent.zebra.data.database;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One choice of a watermark's chooser, read from the watermark's catalogue entry ("choices"): the
 * name stored when it is picked, the text shown when it has no picture, its picture (shipped under
 * the watermark's asset folder wm/folder/, or downloaded from its remote path), its sample picture
 * (shipped there too), its share topic, and the hour, week and month texts of a changing watermark.
 */
public class ChooserItem
{
    private String name = "";
    private String text = "";
    private String folder = "";
    private String imageName = "";
    private String remotePath = "";
    private String sampleName = "";
    private String shareTopic = "";
    private String[] hourValues;
    private String[] weekValues;
    private String[] monthValues;

    protected ChooserItem()
    {
    }

    /** The choice json of the watermark whose pictures are in folder. */
    public ChooserItem(JSONObject json, String folder)
    {
        this.folder = folder;
        name = json.optString("name");
        // text falls back to name: {"name":"A"} gives text "A".
        text = json.optString("text", name);
        imageName = json.optString("image");
        remotePath = json.optString("remote");
        sampleName = json.optString("sample");
        shareTopic = json.optString("shareTopic");
        hourValues = values(json.optJSONArray("hour"));
        weekValues = values(json.optJSONArray("week"));
        monthValues = values(json.optJSONArray("month"));
    }

    private static String[] values(JSONArray array)
    {
        // A missing key, or one that is not an array, gives a zero-length array rather than null,
        // so callers can loop over it directly.
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++)
        {
            // Entries that are not strings come back in string form: [1, 2] gives "1" and "2".
            values[i] = array.optString(i);
        }
        return values;
    }

    /** The value that marks it as the chosen one when it is stored: its name. */
    public String getKey()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public String getText()
    {
        return text;
    }

    public String getFolder()
    {
        return folder;
    }

    public String getImageName()
    {
        return imageName;
    }

    /** The picture's path on the resource server, or "". */
    public String getRemotePath()
    {
        return remotePath;
    }

    /** The folder of the sample picture: the watermark's. */
    public String getSamplePath()
    {
        // Returns the same folder as getFolder: the sample picture is found by getSampleName in
        // the watermark's folder.
        return folder;
    }

    public String getSampleName()
    {
        return sampleName;
    }

    public String getShareTopic()
    {
        return shareTopic;
    }

    public String[] getHourValues()
    {
        return hourValues;
    }

    public String[] getWeekValues()
    {
        return weekValues;
    }

    public String[] getMonthValues()
    {
        return monthValues;
    }
}
