/*
 * Parses one face item from its JSON object, with a default for every missing key. A bare {}
 * yields a white text item of size 24 at alignment 0, with no offset, outline or shadow. Every
 * field read from JSON is final except backgroundImage, and texts is left null here for the
 * drawing code to fill.
 */
package com.tencent.zebra.watermark;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * One item that a face watermark draws on each face: a text ("text") or a picture ("image"), its
 * anchor on the face box (alignment 0-8: top, middle, bottom rows; left, centre, right) and its
 * offset from it, sizes against a face 200 px wide, the text's size bounds, font, colours, outline,
 * shadow and background plate, the picture's name and size. texts holds the text drawn on each
 * face, kept across frames.
 */
public class WatermarkItem
{
    public final String type;
    public final String imagePath;
    public final int alignment;
    public final float offsetX;
    public final float offsetY;
    /** The key of the face's text (LocalTypeComparator) that the tag and lucky styles draw. */
    public final String textKey;
    public final float textSize;
    public final float minTextSize;
    public final float maxTextSize;
    public final String fontName;
    public final int textColor;
    public final float strokeWidth;
    public final int strokeColor;
    public final float shadowRadius;
    public final float shadowDx;
    public final float shadowDy;
    public final int shadowColor;
    public final float imageWidth;
    public final float imageHeight;
    public String backgroundImage;
    public String[] texts;

    public WatermarkItem(JSONObject json)
    {
        // A missing type counts as text.
        type = json.optString("type", "text");
        // optString gives an empty string for a missing key, so empty, never null, means no
        // picture path, font or text key.
        imagePath = json.optString("imagePath");
        alignment = json.optInt("alignment");
        offsetX = (float) json.optDouble("offsetX", 0);
        offsetY = (float) json.optDouble("offsetY", 0);
        textKey = json.optString("textKey");
        // The defaults are size 24 within bounds of 12 to 48. Nothing here checks that the size
        // lies inside its bounds or that the minimum is below the maximum.
        textSize = (float) json.optDouble("textSize", 24);
        minTextSize = (float) json.optDouble("minTextSize", 12);
        maxTextSize = (float) json.optDouble("maxTextSize", 48);
        fontName = json.optString("fontName");
        // Color.parseColor throws IllegalArgumentException on a malformed colour. That aborts this
        // item, the FaceArrayElement parsing it, and so the whole watermark definition.
        textColor = Color.parseColor(json.optString("textColor", "#FFFFFFFF"));
        strokeWidth = (float) json.optDouble("strokeWidth", 0);
        strokeColor = Color.parseColor(json.optString("strokeColor", "#FF000000"));
        shadowRadius = (float) json.optDouble("shadowRadius", 0);
        shadowDx = (float) json.optDouble("shadowDx", 0);
        shadowDy = (float) json.optDouble("shadowDy", 0);
        shadowColor = Color.parseColor(json.optString("shadowColor", "#80000000"));
        // Zero width and height are what an entry without a picture size gets.
        imageWidth = (float) json.optDouble("imageWidth", 0);
        imageHeight = (float) json.optDouble("imageHeight", 0);
        // Left settable after parsing, unlike the fields above.
        backgroundImage = json.optString("backgroundImage");
    }
}
