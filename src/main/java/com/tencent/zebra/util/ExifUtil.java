/*
 * Keeps a few EXIF tags (date taken, GPS position, camera make and model) of the handed-in
 * picture, so the watermark can use its date and the saved picture can carry them. resoreExifInfo
 * reads them into the shared info map and records in infoPath which picture they came from.
 * getDateTaken and writeExifInfo re-read only when picPath has changed since then. All three are
 * synchronized on the class, so a re-read never interleaves with a use of the map.
 */
package com.tencent.zebra.util;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The EXIF information of the picture another app handed in (picPath), which the watermark's
 * date follows and which the saved picture keeps.
 */
public class ExifUtil
{
    private static final String TAG = "ExifUtil";
    /**
     * Only these tags are read and copied; any other EXIF tag of the handed-in picture is not
     * carried over.
     */
    private static final String[] TAGS = {ExifInterface.TAG_DATETIME, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};

    /** The handed-in picture, or null when the camera takes the picture. */
    public static volatile String picPath;

    /**
     * Tag to value, holding only the tags the picture actually has; it is empty when there is no
     * picture or its EXIF could not be read.
     */
    private static final HashMap<String, String> info = new HashMap<String, String>();
    private static String infoPath;

    /** Reads the handed-in picture's EXIF information again (none without a picture). */
    public static synchronized void resoreExifInfo()
    {
        info.clear();
        // Recorded before reading, even when null or when reading fails, so the getters do not
        // retry the same picture on every call.
        infoPath = picPath;
        if (infoPath == null)
        {
            return;
        }
        try
        {
            ExifInterface exif = new ExifInterface(infoPath);
            for (String tag : TAGS)
            {
                String value = exif.getAttribute(tag);
                if (value != null)
                {
                    info.put(tag, value);
                }
            }
        }
        catch (IOException e)
        {
            // The map was cleared above, so the picture counts as having no EXIF.
            Log.w(TAG, "no EXIF in " + infoPath, e);
        }
    }

    /** When the handed-in picture was taken, or null. */
    public static synchronized Date getDateTaken()
    {
        // Null-safe check of whether the cached tags belong to the current picture; for example,
        // picPath "a.jpg" with infoPath null triggers a re-read.
        if (picPath == null ? infoPath != null : !picPath.equals(infoPath))
        {
            resoreExifInfo();
        }
        String taken = info.get(ExifInterface.TAG_DATETIME);
        try
        {
            // EXIF stores dates as "2015:03:07 14:05:09"; Locale.US keeps the digits and
            // separators independent of the device locale, and unreadable text gives null.
            return taken == null ? null : new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(taken);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /** Writes the handed-in picture's EXIF information into the saved picture at path. */
    public static synchronized void writeExifInfo(String path) throws IOException
    {
        if (picPath == null ? infoPath != null : !picPath.equals(infoPath))
        {
            resoreExifInfo();
        }
        // With nothing to copy, the saved file is never opened or rewritten.
        if (info.isEmpty())
        {
            return;
        }
        ExifInterface exif = new ExifInterface(path);
        for (Map.Entry<String, String> entry : info.entrySet())
        {
            exif.setAttribute(entry.getKey(), entry.getValue());
        }
        // The values set above reach the file only here.
        exif.saveAttributes();
    }
}
