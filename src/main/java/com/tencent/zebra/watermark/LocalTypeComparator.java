/*
 * A per-face map from text key to text. setText with a key already present replaces the earlier
 * text, and getText gives null for a key never set.
 */
package com.tencent.zebra.watermark;

import java.util.HashMap;

/**
 * The texts one face earns, by key ("tag", "luck"): FaceTextProvider fills it, and the face view
 * reads the text of each item's textKey.
 */
public class LocalTypeComparator
{
    private final HashMap<String, String> texts = new HashMap<String, String>();

    public void setText(String key, String text)
    {
        texts.put(key, text);
    }

    public String getText(String key)
    {
        return texts.get(key);
    }
}
