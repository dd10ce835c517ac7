/*
 * Parses the face section of a watermark entry once. Each item object becomes a WatermarkItem
 * stored by its id, while itemIds keeps the array order for drawing. The text array is copied as
 * strings.
 */
package com.tencent.zebra.watermark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The face part of a face watermark's definition ("faces" in its catalogue entry): the items it
 * draws on each face, by id and in drawing order, the shape of the marks around found faces (a
 * ShapeType value: 0 circle, 1 rectangle), and its texts: the happy texts, the face tags from the
 * lowest score to the highest, or the lucky draws.
 */
public class FaceArrayElement
{
    public final String[] itemIds;
    public final HashMap<String, WatermarkItem> items = new HashMap<String, WatermarkItem>();
    public final int shape;
    public final String[] texts;

    public FaceArrayElement(JSONObject json)
    {
        shape = json.optInt("shape");
        JSONArray list = json.optJSONArray("items");
        // A missing items array gives a zero-length array rather than null, so callers can loop
        // without checks.
        itemIds = new String[list == null ? 0 : list.length()];
        for (int i = 0; i < itemIds.length; i++)
        {
            JSONObject item = list.optJSONObject(i);
            itemIds[i] = item.optString("id");
            // Items that share an id keep both places in itemIds, but the map holds only the last
            // one parsed, so both slots draw that item.
            items.put(itemIds[i], new WatermarkItem(item));
        }
        JSONArray words = json.optJSONArray("texts");
        // A missing texts array likewise gives an empty array.
        texts = new String[words == null ? 0 : words.length()];
        for (int i = 0; i < texts.length; i++)
        {
            // optString turns a non-string entry into its string form; for example 3 becomes "3".
            texts[i] = words.optString(i);
        }
    }
}
