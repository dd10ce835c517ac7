/*
 * A lazily created singleton that holds two kinds of state. The current id, highlight tab, recent
 * list, date formats and customize flags live in the settings from DataStore and outlive the
 * process. The text-refresh flags and layer offsets live in memory and are guarded by the
 * instance's lock. Watermark definitions are fetched from ImageLoaderProvider's watermark store on
 * every call. Readers return null or empty when DataStore is not ready; writers call prefs()
 * without that check, so they need DataStore set up.
 */
package com.tencent.zebra.watermark;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.logic.image.ImageLoaderProvider;
import com.tencent.zebra.watermark.data.WaterMarkDomData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The current watermark and what the user set on watermarks, kept in the settings: the current
 * watermark's id, the browser tab it was picked in (its highlight), the recently used watermarks
 * (latest first), the date formats typed for time items, the flag telling typed from chosen texts,
 * and each watermark's offset on the layer.
 */
public class WatermarkManager
{
    /** The settings key of the current watermark's id. */
    public static final String KEY_CURRENT_WATERMARK = "current_watermark";
    static final String KEY_HIGHLIGHT_TID = "highlight_tid";
    static final String KEY_RECENT = "recent_watermarks";
    /** The recent tab holds one page. */
    static final int MAX_RECENT = 9;

    private static WatermarkManager instance;

    /**
     * Per-watermark flags; an id never set reads as false.
     */
    private final HashMap<String, Boolean> textRefresh = new HashMap<String, Boolean>();
    /**
     * Per-watermark offsets; an absent entry means the watermark sits at its own place, {0, 0}.
     */
    private final HashMap<String, int[]> offsets = new HashMap<String, int[]>();

    /**
     * Synchronized, so two first callers on different threads cannot create two instances.
     */
    public static synchronized WatermarkManager getInstance()
    {
        if (instance == null)
        {
            instance = new WatermarkManager();
        }
        return instance;
    }

    private static SharedPreferences prefs()
    {
        DataStore store = DataStore.getInstance();
        // Null until DataStore exists; the readers below check for that.
        return store == null ? null : store.getPrefs();
    }

    public String getCurrentWatermarkId()
    {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_CURRENT_WATERMARK, null);
    }

    /** Makes id the current watermark without touching the highlight or the recent list. */
    public void setCurrentWatermarkId(String id)
    {
        prefs().edit().putString(KEY_CURRENT_WATERMARK, id).commit();
    }

    /**
     * The watermark picked in the browser tab tid: it becomes the current one, the highlighted
     * cell of that tab, and the first of the recent ones.
     */
    public void setCurrentWatermark(String tid, String id)
    {
        // The id is removed and then put in front, so picking one already listed moves it to the
        // front instead of listing it twice; for example [a, b, c] with b picked becomes [b, a,
        // c].
        ArrayList<String> recent = getRecentIds();
        recent.remove(id);
        recent.add(0, id);
        // A single commit writes all three keys together, so the current id, highlight tab and
        // recent list are stored in one step.
        prefs().edit().putString(KEY_CURRENT_WATERMARK, id).putString(KEY_HIGHLIGHT_TID, tid)
                .putString(KEY_RECENT, joinRecent(recent)).commit();
        // Picking a watermark, even the current one again, asks for fresh generated texts on its
        // next draw.
        setTextRefreshNeeded(id, true);
    }

    /** Adds id first among the recent ones, unless it is there already; the oldest may drop out. */
    public void addRecent(String id)
    {
        ArrayList<String> recent = getRecentIds();
        // Unlike setCurrentWatermark, an id already listed keeps its place; [a, b] plus b stays
        // [a, b] and nothing is written.
        if (!recent.contains(id))
        {
            recent.add(0, id);
            prefs().edit().putString(KEY_RECENT, joinRecent(recent)).commit();
        }
    }

    private static String joinRecent(ArrayList<String> recent)
    {
        // Trims from the end, which holds the oldest, until at most MAX_RECENT remain; with nine
        // stored, adding a tenth drops the last one.
        while (recent.size() > MAX_RECENT)
        {
            recent.remove(recent.size() - 1);
        }
        // Ids must not contain commas, since getRecentIds splits the stored string on them.
        return TextUtils.join(",", recent);
    }

    /** The recently used watermarks, latest first. */
    public ArrayList<String> getRecentIds()
    {
        SharedPreferences prefs = prefs();
        String recent = prefs == null ? "" : prefs.getString(KEY_RECENT, "");
        // An empty string means no recent ids. The result is wrapped in a new ArrayList because
        // Arrays.asList alone is fixed-size, and the methods above add and remove.
        return recent.length() == 0 ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(recent.split(",")));
    }

    /** The browser tab in which the current watermark was picked. */
    public String getHighlightTid()
    {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_HIGHLIGHT_TID, null);
    }

    /** The file name of the highlighted cell: the current watermark's. */
    public String getHighlightFileName()
    {
        return getCurrentWatermarkId();
    }

    private static WaterMarkDomData data(String id)
    {
        // A null id returns null without asking the store.
        return id == null ? null : ImageLoaderProvider.getInstance().getWatermarkStore().getWatermarkData(id);
    }

    public String getWatermarkType(String id)
    {
        WaterMarkDomData data = data(id);
        return data == null ? null : data.mWatermarkType;
    }

    /** The keys of the watermark's text items. */
    public ArrayList getDataKeys(String id)
    {
        WaterMarkDomData data = data(id);
        // The list of the definition's text item keys, or null when the watermark is not found.
        return data == null ? null : data.getDataKeys();
    }

    /** The current watermark's disclaimer, shown when sharing. */
    public String getDisclaimer()
    {
        WaterMarkDomData data = data(getCurrentWatermarkId());
        return data == null ? null : data.getDisclaimer();
    }

    /** Keeps the date format typed for a time item (key is prefix plus the item's key). */
    public void saveFormat(String key, String format)
    {
        // Stored under format_ plus key; for example, watermark w1 and item key date give
        // format_w1date, the same key WatermarkRefresher.getItemText reads.
        prefs().edit().putString("format_" + key, format).commit();
    }

    /** The date format typed for a time item, or null. */
    public String getFormat(String key)
    {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString("format_" + key, null);
    }

    /** Marks the text under key as typed by the user ("1") or chosen from a list ("0"). */
    public void setCustomizeFlag(String key, String flag)
    {
        // The flag is kept as given, with no check that it is 1 or 0.
        prefs().edit().putString("customize_" + key, flag).commit();
    }

    /** Whether the watermark's generated texts are to be made anew on its next draw. */
    public synchronized boolean isTextRefreshNeeded(String id)
    {
        Boolean needed = textRefresh.get(id);
        // A missing entry and a stored false both read as not needed.
        return needed != null && needed;
    }

    public synchronized void setTextRefreshNeeded(String id, boolean needed)
    {
        // Entries are only ever set, never removed, so a flag stays false after use rather than
        // disappearing.
        textRefresh.put(id, needed);
    }

    /** The watermark's offset on the layer, {x, y} in pixels, as the camera moved it. */
    public synchronized int[] getOffset(String id)
    {
        int[] offset = offsets.get(id);
        // Returns a copy, so callers cannot change the stored offset in place.
        return offset != null ? offset.clone() : new int[2];
    }

    public synchronized void moveBy(String id, int dx, int dy)
    {
        // Works from getOffset's copy and stores a new array; for example {10, 0} moved by (5, -3)
        // becomes {15, -3}. The lock is reentrant, so the nested synchronized call does not block.
        int[] offset = getOffset(id);
        offsets.put(id, new int[] {offset[0] + dx, offset[1] + dy});
    }

    /** Puts the watermark back at its own place. */
    public synchronized void snapPosition(String id)
    {
        // Removing the entry makes getOffset return {0, 0} again.
        offsets.remove(id);
    }
}
