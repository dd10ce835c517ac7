/*
 * HandlerThread that, once its looper is ready, creates a LocationHandler on it and posts message
 * 0 to begin location setup; handler stays null until then.
 */
package com.tencent.zebra.util;

import android.os.Handler;
import android.os.HandlerThread;

class LocationThread extends HandlerThread
{

    Handler handler;

    final SosoMapLocation location;

    public LocationThread(final SosoMapLocation location, String name)
    {
        super(name);
        this.location = location;
    }

    @Override
    protected void onLooperPrepared()
    {
        handler = new LocationHandler(this);
        handler.sendEmptyMessage(0);
    }
}
