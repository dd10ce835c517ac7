/*
 * Holds a process-wide singleton that keeps the application Context and a private
 * SharedPreferences file named "zebra_data". init must run before getInstance is used, and calls
 * to init after the first are ignored.
 */
package com.tencent.zebra.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of settings, created once by init; getInstance is null before that.
 */
public class DataStore
{
    private static DataStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private DataStore(Context context)
    {
        // Keeping the application context instead of the caller's avoids holding an Activity for
        // the life of the process.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("zebra_data", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context)
    {
        if (instance == null)
        {
            instance = new DataStore(context);
        }
    }

    public static DataStore getInstance()
    {
        return instance;
    }

    public Context getContext()
    {
        return context;
    }

    public SharedPreferences getPrefs()
    {
        return prefs;
    }
}
