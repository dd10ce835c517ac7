/*
 * Static helpers that gather device, storage and app facts: identifiers and build details, screen
 * density and resolution, free and total storage, memory, CPU core count and frequency, and
 * whether packages are installed. The methods are independent and share no state apart from the
 * public DIRECTORY path. Most read Android framework services through the given Context, while
 * memory, core count and CPU frequency read Linux /proc and /sys files directly. Several methods
 * catch exceptions and return a fallback value (empty string, 0, null, 1 or "hdpi") instead of
 * failing.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils
{
    private static final String TAG = DeviceUtils.class.getSimpleName();

    public static String DIRECTORY = StorageUtil.ZEBRA_APP_DIR;

    /**
     * On Froyo and later the platform's app-specific directory is used. When that returns null, or
     * on older platforms, the conventional Android/data/<package>/files/ path is built by hand.
     * The directory is not created here.
     */
    public static File getExternalFilesDir(Context context)
    {
        File externalFilesDir = null;
        if (Util.hasFroyo()) {
            externalFilesDir = context.getExternalFilesDir(null);
        }
        if (externalFilesDir == null) {
            externalFilesDir = new File(Environment.getExternalStorageDirectory().getPath() + ("/Android/data/" + context.getPackageName() + "/files/"));
        }
        return externalFilesDir;
    }

    /**
     * Never returns null: a null or empty id, a missing telephony service or any thrown exception
     * all end in the empty string.
     */
    public static String getDeviceImei(Context context)
    {
        try
        {
            String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static float getDeviceDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Spaces become underscores, so "Nexus 5" gives "Nexus_5"; a null or empty model is returned
     * unchanged.
     */
    public static String getDeviceModel()
    {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.replaceAll(" ", "_");
        }
        return model;
    }

    public static String getDeviceOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceDensityDpi(Context context)
    {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Only the exact bucket values are mapped. Any other density, such as 213, falls to "hdpi", as
     * do a null context and a thrown exception; 320 gives "xhdpi".
     */
    public static String getDeviceScreenDpi(Context context)
    {
        String str;
        if (context == null) {
            str = "hdpi";
        }
        else
        {
            str = "hdpi";
            try
            {
                switch (context.getResources().getDisplayMetrics().densityDpi)
                {
                    case DisplayMetrics.DENSITY_LOW:
                        str = "ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        str = "mdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        str = "hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        str = "xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        str = "xxhdpi";
                        break;
                    default:
                        str = "hdpi";
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String getDeviceDisplayResolution(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        // Height comes first, so a portrait 1080-wide, 1920-tall screen gives "1920X1080"; the
        // metrics follow the current orientation.
        return height + "X" + metrics.widthPixels;
    }

    /**
     * The package name is fixed, so this reports that package's version code whatever the
     * context's own package is; any failure leaves 0.
     */
    public static int getAppVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo("com.tencent.zebra", PackageManager.GET_CONFIGURATIONS).versionCode;
            return versionCode;
        }
        catch (Exception e) {}
        return versionCode;
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getAppVersionName(Context context)
    {
        String versionName = null;
        try
        {
            versionName = context.getPackageManager().getPackageInfo("com.tencent.zebra", 0).versionName;
            return versionName;
        }
        catch (Exception e) {}
        return versionName;
    }

    /**
     * True only when the free bytes are strictly greater than minBytes.
     */
    public static boolean isExternalStorageSpaceEnough(long minBytes)
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return getAvailableSize(statFs) > minBytes;
    }

    /**
     * From JellyBeanMR2 on the platform gives bytes directly. Before that, the cast to long comes
     * before the multiply to avoid int overflow: 1,000,000 blocks of 4096 bytes is 4,096,000,000,
     * above Integer.MAX_VALUE.
     */
    public static long getAvailableSize(StatFs statFs)
    {
        if (Util.hasJellyBeanMR2()) {
            return statFs.getAvailableBytes();
        }
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    /**
     * The build string is a constant, so the regex sees the same input each time. The first run of
     * digits between underscores is "_495_", giving "495". The version name and code fallback is
     * reached only when no such match is found.
     */
    public static String getBuildNumber(Context context)
    {
        if (!TextUtils.isEmpty("V1_AND_WMC_2.4.0_495_360SC_A"))
        {
            Matcher matcher = Pattern.compile("_(\\d+)_").matcher("V1_AND_WMC_2.4.0_495_360SC_A");
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return getAppVersionName(context) + "." + getAppVersionCode(context);
    }

    public static int getTotalMemory()
    {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int totalMb = 0;
        try
        {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            if (line != null)
            {
                String[] fields = line.split("\\s+");
                // first line is "MemTotal: <kB> kB"; convert to MB
                totalMb = Integer.valueOf(fields[1]).intValue() >> 10;
            }
        }
        catch (IOException e)
        {
            // a read failure leaves the result at 0
        }
        finally
        {
            try
            {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return totalMb;
    }

    /**
     * The result is the number of entries in the cpu directory accepted by CpuDirFilter. It stays
     * 1 if listing fails or returns null, but an empty match gives 0.
     */
    public static int getNumCores() {
        int cores = 1;
        try
        {
            File cpuDir = new File("/sys/devices/system/cpu/");
            if (cpuDir != null)
            {
                File[] cpuDirs = cpuDir.listFiles(new CpuDirFilter());
                if (cpuDirs != null) {
                    cores = cpuDirs.length;
                }
            }
        }
        catch (Exception e)
        {
        }
        return cores;
    }

    public static long getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // The long multiply gives bytes, and the shift by 20 turns them into whole megabytes:
        // 262144 blocks of 4096 bytes is 1 GiB, giving 1024.
        return availableBlocks * blockSize >> 20;
    }

    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        // Same megabyte conversion as above, over all blocks of the data partition rather than
        // only the available ones.
        return blockCount * blockSize >> 20;
    }

    /**
     * Runs cat as a child process instead of reading the file in-process. Stdout is read in
     * 24-byte chunks and concatenated, and the trailing newline is trimmed. The value is the
     * kernel's cpufreq figure in kHz; an I/O failure gives "".
     */
    public static String getMaxCpuFreq()
    {
        String result = "";
        InputStream inputStream = null;
        Process process = null;
        try
        {
            String[] cmd = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            ProcessBuilder ipr = new ProcessBuilder(cmd);

            process = ipr.start();
            inputStream = process.getInputStream();
            byte[] re = new byte[24];
            int len;
            while ((len = inputStream.read(re)) != -1) {
                result = result + new String(re, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (process != null) {
                // Destroying the process in finally releases the child even when reading failed.
                process.destroy();
            }
        }
        return result.trim();
    }

    /**
     * True when the package manager knows the package; NameNotFoundException leaves info null,
     * which gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null != info;
    }


    /**
     * The installed version must be at least the given one: an installed 120 against a required
     * 100 is true, and an uninstalled package is false.
     */
    public static boolean isAppVersionInstalled(Context context, String packageName, int versionCode) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (null != info) && (info.versionCode >= versionCode);
    }
}
