/*
 * Lazily parses the bundled catalogue once into three views of the same data: the ordered category
 * list, each category's ordered watermarks, and a by-id map that WatermarkStore reads. Dialect
 * sentences the user enters are stored per item key as a JSON array in the shared preferences.
 * Saving a taken picture is coordinated here: setBitmap closes the ready condition that share
 * screens block on, and setReady(true) reopens it. Layout calls go to the camera screen's
 * watermark layer when one is set.
 */
package com.tencent.zebra.logic.mgr;

import android.graphics.Bitmap;
import android.os.ConditionVariable;
import android.util.Log;

import com.tencent.zebra.data.database.AnniversaryRecord;
import com.tencent.zebra.data.database.MarkRecord;
import com.tencent.zebra.data.database.PriorityRecord;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.util.ComparatorUtil;
import com.tencent.zebra.watermark.WatermarkBaseLayout;
import com.tencent.zebra.watermark.WatermarkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The watermarks and what is drawn of them. Reads the watermark catalogue that ships with the app
 * (assets/watermarks.json) into its categories (PriorityRecord, sorted: the shipped ones first,
 * then the server's) and their watermarks (MarkRecord, in catalogue order or by server score);
 * redraws the watermark layer on refresh; holds the picture being saved and the condition that
 * opens once it is saved; keeps the dialects the user entered.
 */
public class AnniversaryManager
{
    private static final String TAG = "AnniversaryManager";
    public static final String CATALOGUE = "watermarks.json";
    /** The key of a dialect watermark's language item. */
    public static final String DIALECT_LANGUAGE_KEY = "fangyanStrLanguage";
    /**
     * Prefix of the preference key; the sentence item key is appended, giving one stored list per
     * item.
     */
    private static final String RECORDS = "dialect_records_";

    private static final AnniversaryManager instance = new AnniversaryManager();

    /** Per watermark with scenes, the chosen scene row of each of its scene keys. */
    public final HashMap<String, int[]> sceneIndices = new HashMap<String, int[]>();
    /** The picture handed in by another app, watermarked instead of a camera frame. */
    public volatile String pendingPicPath;

    /**
     * getPriorityRecords returns this list itself, not a copy.
     */
    private final ArrayList<PriorityRecord> priorityRecords = new ArrayList<PriorityRecord>();
    private final HashMap<String, ArrayList<MarkRecord>> markRecords = new HashMap<String, ArrayList<MarkRecord>>();
    /**
     * Keyed by file name across all categories; a later mark with the same name replaces the
     * earlier one.
     */
    private final HashMap<String, MarkRecord> marksById = new HashMap<String, MarkRecord>();
    /**
     * Set before parsing, so a failed parse is never retried.
     */
    private boolean loaded;

    /**
     * Starts open, matching ready = true, because nothing is being saved yet.
     */
    private final ConditionVariable readyCondition = new ConditionVariable(true);
    private volatile boolean ready = true;
    private volatile Bitmap bitmap;
    private volatile WatermarkBaseLayout layout;

    public static AnniversaryManager getInstance()
    {
        return instance;
    }

    /** The categories, the tabs of the browser after "recent". */
    public ArrayList<PriorityRecord> getPriorityRecords()
    {
        // Loads on first use; before DataStore exists it returns the empty list, and a later call
        // loads.
        load();
        return priorityRecords;
    }

    /** The watermarks of a category, in their order; empty for an unknown one. */
    public ArrayList<MarkRecord> getMarkRecords(String tid)
    {
        load();
        ArrayList<MarkRecord> records = markRecords.get(tid);
        // Unknown ids get a fresh empty list, so changes made to it are not kept.
        return records != null ? records : new ArrayList<MarkRecord>();
    }

    /** The watermark with this file name (id), or null. */
    public MarkRecord getMarkRecord(String fileName)
    {
        load();
        return marksById.get(fileName);
    }

    private synchronized void load()
    {
        DataStore store = DataStore.getInstance();
        // Without DataStore there is no context for the assets, so loading waits for a later call.
        if (loaded || store == null)
        {
            return;
        }
        loaded = true;
        try
        {
            JSONArray categories = new JSONObject(readAsset(store, CATALOGUE)).getJSONArray("categories");
            ArrayList<PriorityRecord> local = new ArrayList<PriorityRecord>();
            ArrayList<PriorityRecord> svr = new ArrayList<PriorityRecord>();
            for (int i = 0; i < categories.length(); i++)
            {
                JSONObject category = categories.getJSONObject(i);
                // A missing priority reads as 0 and a missing svr as false, through optInt and
                // optBoolean.
                PriorityRecord record = new PriorityRecord(category.getString("tid"), category.getString("title"),
                        category.optInt("priority"), category.optBoolean("svr"));
                (record.isSvr() ? svr : local).add(record);
                ArrayList<MarkRecord> marks = new ArrayList<MarkRecord>();
                JSONArray list = category.getJSONArray("marks");
                for (int j = 0; j < list.length(); j++)
                {
                    MarkRecord mark = new MarkRecord(record.getTid(), list.getJSONObject(j));
                    marks.add(mark);
                    marksById.put(mark.getFileName(), mark);
                    JSONArray scenes = mark.getData().optJSONArray("scenes");
                    if (scenes != null)
                    {
                        // Watermarks that list scenes get an int array sized to that list and
                        // filled with 0; others get no entry.
                        sceneIndices.put(mark.getFileName(), new int[scenes.length()]);
                    }
                }
                // Each category's marks are sorted with the comparator for its origin before they
                // are stored.
                Collections.sort(marks, record.isSvr() ? ComparatorUtil.getSvrMarkComparator()
                        : ComparatorUtil.getLocalMarkComparator());
                markRecords.put(record.getTid(), marks);
            }
            // Shipped categories are sorted and added before server ones, so every shipped tab
            // comes first whatever its priority.
            Collections.sort(local, ComparatorUtil.getLocalTypeComparator());
            Collections.sort(svr, ComparatorUtil.getSvrTypeComparator());
            priorityRecords.addAll(local);
            priorityRecords.addAll(svr);
        }
        catch (IOException | JSONException e)
        {
            // Parsing stops at the failing entry. Categories read before it keep their marks, but
            // priorityRecords stays empty because it is filled only after the loop.
            Log.e(TAG, "cannot read " + CATALOGUE, e);
        }
    }

    private static String readAsset(DataStore store, String name) throws IOException
    {
        InputStream in = store.getContext().getAssets().open(name);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read blocks until at least one byte arrives or returns -1 at the end, so the loop
            // stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            // Decoded only once all bytes are in, so multibyte characters split across reads stay
            // whole.
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Keeps the dialect the user entered as the index-th of those kept for the sentence item key
     * (the dialect chooser lists them), and shows it: its sentence becomes the value of key, its
     * language that of the language item.
     */
    public void addRecord(AnniversaryRecord record, int index, String key)
    {
        ArrayList<AnniversaryRecord> records = getRecords(key);
        // The index must not be negative; min turns an index past the end into an append, so index
        // 5 with 3 kept dialects inserts at 3.
        records.add(Math.min(index, records.size()), record);
        // The whole list is written again each time, in the form getRecords reads back.
        JSONArray list = new JSONArray();
        try
        {
            for (AnniversaryRecord kept : records)
            {
                list.put(new JSONObject().put("sentence", kept.sentence).put("language", kept.language)
                        .put("createTime", kept.createTime));
            }
        }
        catch (JSONException e)
        {
            // A JSON error stops filling the array, and the entries put so far are stored anyway.
            Log.e(TAG, "cannot keep a dialect", e);
        }
        DataStore.getInstance().getPrefs().edit().putString(RECORDS + key, list.toString()).commit();
        // Shown right away through WatermarkConfig, apart from the stored list.
        WatermarkConfig.getInstance().putValue(key, record.sentence);
        WatermarkConfig.getInstance().putValue(DIALECT_LANGUAGE_KEY, record.language);
    }

    /** The dialects kept for the sentence item key, in their order. */
    public ArrayList<AnniversaryRecord> getRecords(String key)
    {
        ArrayList<AnniversaryRecord> records = new ArrayList<AnniversaryRecord>();
        try
        {
            // A missing preference reads as an empty array.
            JSONArray list = new JSONArray(DataStore.getInstance().getPrefs().getString(RECORDS + key, "[]"));
            for (int i = 0; i < list.length(); i++)
            {
                AnniversaryRecord record = new AnniversaryRecord();
                record.sentence = list.getJSONObject(i).getString("sentence");
                record.language = list.getJSONObject(i).getString("language");
                record.createTime = list.getJSONObject(i).getLong("createTime");
                records.add(record);
            }
        }
        catch (JSONException e)
        {
            // A bad entry ends the reading; the entries before it are returned.
            Log.e(TAG, "cannot read the kept dialects", e);
        }
        return records;
    }

    /** The camera screen's watermark layer, which refresh redraws. */
    public void setLayout(WatermarkBaseLayout layout)
    {
        this.layout = layout;
    }

    /** Redraws the current watermark's items with their current values, on the layer's thread. */
    public void refresh()
    {
        WatermarkBaseLayout target = layout;
        if (target != null)
        {
            // Posts the layer's own refreshTask, so the redraw runs on its thread after the tasks
            // posted before it.
            target.post(target.refreshTask);
        }
    }

    /** The layer has dropped the previous watermark's items. */
    public void onViewsRemoved()
    {
        WatermarkBaseLayout target = layout;
        if (target != null)
        {
            target.onItemsRemoved();
        }
    }

    /** The taken picture, upright; saving it is under way until setReady(true). */
    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        // Closes the condition, so share screens waiting on it block until setReady(true).
        setReady(false);
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
        if (ready)
        {
            // open releases every thread blocked on the condition and lets later waits pass until
            // it is closed again.
            readyCondition.open();
        }
        else
        {
            readyCondition.close();
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    /** Open while no picture is being saved; the share screens wait on it. */
    public ConditionVariable getReadyCondition()
    {
        return readyCondition;
    }
}
