/*
 * Parses one catalogue entry into the watermark definition that the layer, the edit dialogs and
 * face drawing read. Every field comes from optX lookups, so missing keys give empty strings,
 * zero, false or empty lists rather than errors. A malformed colour string throws. The item list
 * keeps catalogue order, which is the order the layer adds its views. The inner Element ties the
 * definition back to WatermarkManager, so a reset marks this id's texts for regeneration.
 */
package com.tencent.zebra.watermark.data;

import android.graphics.Color;

import com.tencent.zebra.watermark.FaceArrayElement;
import com.tencent.zebra.watermark.WatermarkManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A watermark's definition as the layer uses it, read from its catalogue entry: its type, its
 * items (texts, times, places, weather and images with their place on the layer), its scene keys,
 * faces, share topic and disclaimer, and whether its position snaps back on a reset.
 */
public class WaterMarkDomData
{
    /** Item kinds: a time shows the date in its format, a place the place, weather the weather. */
    public static final String KIND_TEXT = "text";
    public static final String KIND_TIME = "time";
    public static final String KIND_PLACE = "place";
    public static final String KIND_WEATHER = "weather";
    public static final String KIND_IMAGE = "image";

    public final String id;
    /**
     * Public and not final; WatermarkManager.getWatermarkType reads it.
     */
    public String mWatermarkType;
    public final ArrayList<Item> items = new ArrayList<Item>();
    /** The keys of the scenes its scene chooser fills, in slot order. */
    public final ArrayList<String> sceneKeys = new ArrayList<String>();
    /** How many faces it decorates at most; 0 for no limit. */
    public final int maxFaces;
    /** What it draws on each face (FaceWatermarkView); null when it draws on none. */
    public final FaceArrayElement faceArrayElement;
    /**
     * False when the entry has no snap key.
     */
    private final boolean snap;
    private final String disclaimer;
    /**
     * Starts as the entry's own topic and may be replaced when a scene is picked.
     */
    private String shareTopic;
    /** The root of its items. */
    public final Element rootElement = new Element();

    public WaterMarkDomData(JSONObject json)
    {
        id = json.optString("id");
        mWatermarkType = json.optString("type");
        snap = json.optBoolean("snap");
        shareTopic = json.optString("shareTopic");
        disclaimer = json.optString("disclaimer");
        maxFaces = json.optInt("maxFaces");
        JSONObject faces = json.optJSONObject("faces");
        // No faces object means no face drawing; the element is then null, not empty.
        faceArrayElement = faces == null ? null : new FaceArrayElement(faces);
        JSONArray list = json.optJSONArray("items");
        // The loop tests list for null on each pass, so a missing items array leaves the list
        // empty.
        for (int i = 0; list != null && i < list.length(); i++)
        {
            items.add(new Item(list.optJSONObject(i)));
        }
        JSONArray scenes = json.optJSONArray("scenes");
        // Scene keys keep slot order; non-string entries are turned into their string form.
        for (int i = 0; scenes != null && i < scenes.length(); i++)
        {
            sceneKeys.add(scenes.optString(i));
        }
    }

    public boolean needSnapPostion()
    {
        return snap;
    }

    public String getShareTopic()
    {
        return shareTopic;
    }

    /** The topic of the scene the user picked replaces the watermark's own, when it has one. */
    public void setShareTopicByScene(String topic)
    {
        // Null or empty topics leave the current topic in place, so a scene without a topic keeps
        // the watermark's own topic or an earlier scene's.
        if (topic != null && topic.length() > 0)
        {
            shareTopic = topic;
        }
    }

    public String getDisclaimer()
    {
        return disclaimer;
    }

    /** The keys of its text items, whose values the dialogs and scene choosers fill. */
    public ArrayList<String> getDataKeys()
    {
        ArrayList<String> keys = new ArrayList<String>();
        for (Item item : items)
        {
            // Only text items count; time, place, weather and image items are left out even when
            // they have a key.
            if (KIND_TEXT.equals(item.kind))
            {
                keys.add(item.key);
            }
        }
        return keys;
    }

    /** The root of the watermark's items. */
    public class Element
    {
        /** Its generated texts (the face texts) are made anew on its next draw. */
        public void reset()
        {
            // Uses the enclosing definition's id, so an Element always refers to exactly one
            // watermark.
            WatermarkManager.getInstance().setTextRefreshNeeded(id, true);
        }
    }

    /**
     * One item: kind and key, its default text, its date format (time items), the dialog that edits
     * it, its top-left corner as fractions of the layer, its text size in sp (image width in dp),
     * colour, and image name (image items); for the edit dialogs, the texts its chooser offers and
     * the most characters its texts should have (0: the dialog's own limit).
     */
    public static class Item
    {
        public final String kind;
        public final String key;
        public final String text;
        public final String format;
        public final String edit;
        public final float x;
        public final float y;
        public final int size;
        public final int color;
        public final String image;
        public final ArrayList<String> choices = new ArrayList<String>();
        public final int maxLength;
        /** For a text that the face level picks: the text of each level (message 18's values). */
        public final JSONObject levels;

        Item(JSONObject json)
        {
            // A missing kind counts as a text item, so it gets a text view and appears in
            // getDataKeys.
            kind = json.optString("kind", KIND_TEXT);
            key = json.optString("key");
            text = json.optString("text");
            format = json.optString("format");
            edit = json.optString("edit");
            // x and y default to 0, the layer's top-left corner before the offset.
            x = (float) json.optDouble("x", 0);
            y = (float) json.optDouble("y", 0);
            // Size defaults to 24, read as sp for text views and as a dp width for images.
            size = json.optInt("size", 24);
            // The default colour is white. A malformed string makes Color.parseColor throw, which
            // aborts parsing of the whole watermark.
            color = Color.parseColor(json.optString("color", "#FFFFFF"));
            image = json.optString("image");
            maxLength = json.optInt("maxLength");
            // Null when absent, which turns level lookup off in WatermarkRefresher.getItemText.
            levels = json.optJSONObject("levels");
            JSONArray list = json.optJSONArray("choices");
            // Choices keep catalogue order.
            for (int i = 0; list != null && i < list.length(); i++)
            {
                choices.add(list.optString(i));
            }
        }
    }
}
