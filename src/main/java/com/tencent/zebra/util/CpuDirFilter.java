/*
 * Tests only each entry's name, never its contents, so it can be handed to File.listFiles on the
 * cpu folder.
 */
package com.tencent.zebra.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: "cpu" followed by digits only, so
 * cpu0 and cpu12 count as cores and cpufreq or cpuidle do not.
 */
class CpuDirFilter implements FileFilter
{
    /**
     * Compiled once and reused; matches() needs the whole name to fit, so cpu0a fails.
     */
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File pathname)
    {
        return CPU_DIR.matcher(pathname.getName()).matches();
    }
}
