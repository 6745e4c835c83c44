/*
 * Collects device facts as strings: total RAM from /proc/meminfo, available RAM from
 * ActivityManager, CPU hardware name and max frequency from /proc and sysfs, core count, internal
 * storage total and free through StatFs on the data directory, and screen size in pixels. The file
 * readers share readLine, which gives the first line starting with a prefix or null. Each caller
 * turns that null into a fallback, an empty string or Build.HARDWARE. Memory and storage figures
 * come out in whole KB.
 */
package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts sent with every request: memory, cpu, storage and screen.
 */
public class MobileInfoUtil {

    public static String getRamTotalMemory() {
        String line = readLine("/proc/meminfo", "MemTotal");
        // Strips every non-digit, so "MemTotal:  3891296 kB" becomes "3891296KB".
        return line == null ? "" : line.replaceAll("[^0-9]", "") + "KB";
    }

    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; integer division truncates, so 2,000,000 bytes gives "1953KB".
        return mi.availMem / 1024 + "KB";
    }

    public static String getCpuHardWare() {
        String line = readLine("/proc/cpuinfo", "Hardware");
        // Keeps the trimmed text after the first colon; with no colon, indexOf gives -1 and the
        // whole line is kept.
        return line == null ? Build.HARDWARE : line.substring(line.indexOf(':') + 1).trim();
    }

    public static String getCpuMaxFrep() {
        // An empty prefix matches any line, so this returns the file's first line.
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        return line == null ? "" : line.trim();
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getRomTotalMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are long, so the product cannot overflow int before the division to KB.
        return stat.getBlockCountLong() * stat.getBlockSizeLong() / 1024 + "KB";
    }

    public static String getRomAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 + "KB";
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in the current orientation, e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The first line of the file that starts with prefix, or null. */
    private static String readLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            // not readable on this device
        }
        return null;
    }
}
