package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the Weibo SDK's request parameters: ordered name and value pairs.
 */
public class WeiboParameters
{
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value)
    {
        values.put(key, value);
    }
}
