/*
 * A singleton that combines the date, place and weather pushed in by its setters with per-item
 * values from WatermarkConfig and date formats from WatermarkManager to produce display text. The
 * three pushed values are volatile because setters and readers may run on different threads.
 * getItemText reads them at call time, so a refresh after a setter shows the new value. Stored
 * values may hold {key} tokens, which resolveText expands one level deep: replaced text is not
 * scanned again.
 */
package com.tencent.zebra.watermark;

import android.text.TextUtils;

import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works out the text each watermark item shows: a time item the date in its format (the one typed
 * for it, else its own), a place item the place, a weather item the weather; a text item, and a
 * place or weather item with none, its stored value (WatermarkConfig), a face level as the text
 * the item gives that level; else the item's default text. The edit engine hands in the date,
 * place and weather.
 */
public class WatermarkRefresher
{
    /**
     * A token is a brace-wrapped run of letters, digits and underscores; {city} matches, {my-city}
     * does not.
     */
    private static final Pattern TOKEN = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");
    private static final WatermarkRefresher instance = new WatermarkRefresher();

    private volatile Date date;
    private volatile String place;
    private volatile String weather;

    public static WatermarkRefresher getInstance()
    {
        return instance;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public void setWeather(String weather)
    {
        this.weather = weather;
    }

    /** raw with each {key} replaced by the value stored under key; unknown keys stay as written. */
    public String resolveText(String raw)
    {
        if (raw == null)
        {
            return null;
        }
        Matcher matcher = TOKEN.matcher(raw);
        StringBuffer text = new StringBuffer();
        // Each match is swapped for its stored value. quoteReplacement keeps $ and backslashes in
        // values literal, which appendReplacement would otherwise read as group references. For
        // example, with name stored as Ann and x unset, "Hi {name}, {x}" gives "Hi Ann, {x}".
        while (matcher.find())
        {
            String value = WatermarkConfig.getInstance().getValue(matcher.group(1));
            matcher.appendReplacement(text, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    /** The text the item of watermark id shows now. */
    public String getItemText(String id, WaterMarkDomData.Item item)
    {
        String value;
        if (WaterMarkDomData.KIND_TIME.equals(item.kind))
        {
            // The typed format is looked up under watermark id plus item key, matching what
            // saveFormat was given.
            String format = WatermarkManager.getInstance().getFormat(id + item.key);
            // Without a pushed date, the current time is shown.
            Date shown = date != null ? date : new Date();
            // An empty format yields an empty string, which the last line turns into the item's
            // default text. An invalid pattern makes SimpleDateFormat throw
            // IllegalArgumentException.
            value = new SimpleDateFormat(TextUtils.isEmpty(format) ? item.format : format, Locale.getDefault())
                    .format(shown);
        }
        else
        {
            // Place and weather items start from the pushed value; every other kind starts from
            // null and goes straight to the stored value.
            value = WaterMarkDomData.KIND_PLACE.equals(item.kind) ? place
                    : WaterMarkDomData.KIND_WEATHER.equals(item.kind) ? weather : null;
            if (TextUtils.isEmpty(value))
            {
                // The stored value is expanded for tokens; a key with no value leaves value null.
                value = resolveText(WatermarkConfig.getInstance().getValue(item.key));
            }
            if (item.levels != null && value != null)
            {
                // levels maps a value such as a face level to the text to show, and an unmapped
                // value shows the default text. For example, with levels {"3": "Great"}, value 3
                // gives Great and value 5 gives item.text.
                value = item.levels.optString(value, item.text);
            }
        }
        // Null or empty falls back to the item's default text, which may itself be empty.
        return TextUtils.isEmpty(value) ? item.text : value;
    }
}
