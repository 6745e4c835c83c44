/*
 * Gathers device and app facts as text for reports. Its sources are Build fields, system services,
 * StatFs on the data directory, a cpufreq file, and the Application that ReportBus.init stores in
 * Inspector. Methods that reach the Application, a system service, StatFs or the file wrap the
 * work in a catch-all. Before init, app() yields null, so those methods return "" instead of
 * throwing. getCpuCount is the one method with an int result.
 */
package com.eltator.reportbus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备参数，取自 Inspector 的 Application；取不到时为空字符串
 */
public class DeviceParam {

    /**
     * Looked up again on every call, so the values follow the Application set by the latest
     * successful init.
     */
    private static Application app() {
        return Inspector.getInspector().getApplication();
    }

    /**
     * Flag 0 asks only for the basic package fields. The call throws when the Application is null
     * or the lookup fails, and each caller turns that into "".
     */
    private static PackageInfo packageInfo() throws Exception {
        return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
    }

    public static String getOs() {
        return "android";
    }

    public static String getAppVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionCode() {
        try {
            // The int code becomes decimal text, e.g. 12 gives "12".
            return String.valueOf(packageInfo().versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** WIFI, MOBILE (with its subtype name) or NONE. */
    public static String getNetWordType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network, or one that is not connected, the result is "NONE" before
            // any type is checked.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // A network other than Wi-Fi gives its type and subtype names joined by one space,
            // e.g. "MOBILE LTE".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName() + " " + info.getSubtypeName();
        } catch (Exception e) {
            return "";
        }
    }

    /** Total memory in bytes. */
    public static String getMemoy() {
        try {
            // MemoryInfo is filled in place by getMemoryInfo, so totalMem is read only after that
            // call.
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            return String.valueOf(info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        // Counts the processors available to the VM at this moment.
        return Runtime.getRuntime().availableProcessors();
    }

    /** In kHz, from cpu0's cpufreq. */
    public static String getCpuMaxFrequency() {
        // try-with-resources closes the reader on every path; a missing or unreadable file lands
        // in the catch and gives "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            // Only the first line is used; an empty file makes readLine return null, which gives
            // "".
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Size of the data partition in bytes. */
    public static String getDiskSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(stat.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /** Free bytes on the data partition. */
    public static String getRemainDiskSize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Counts bytes available to apps, which can be fewer than all the free blocks on the
            // partition.
            return String.valueOf(stat.getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /** width x height in pixels. */
    public static String getResolution() {
        try {
            DisplayMetrics dm = app().getResources().getDisplayMetrics();
            // Width comes first, e.g. 1080 by 2340 pixels gives "1080x2340".
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }
}
