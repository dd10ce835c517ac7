/*
 * The Application object: on start it sets the shared URL test mode from the marker file, and it
 * holds the camera-active flag that the camera's prepareExit clears.
 */
package com.tencent.gallery.app.imp;

import android.app.Application;
import android.os.Environment;

import com.tencent.zebra.util.Util;

import java.io.File;

/**
 * The application. The URL test mode survives restarts through a marker file: it is on while
 * TEST_MODE_FILE exists.
 */
public class GalleryAppImpl extends Application
{
    /**
     * Built when the class loads; the mode is read only in onCreate, so it stays fixed for the
     * life of the process.
     */
    public static final String TEST_MODE_FILE = Environment.getExternalStorageDirectory().getPath()
            + "/zebra/.testmode";

    /**
     * volatile, so a write made on one thread is seen by reads on others.
     */
    private volatile boolean cameraActive = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Util.URL_TEST_MODE = new File(TEST_MODE_FILE).exists();
    }

    public void setCameraActive(boolean active)
    {
        cameraActive = active;
    }
}
