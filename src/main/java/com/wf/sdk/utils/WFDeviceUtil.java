/*
 * Static helpers that read app version, device identifiers, locale, network type, memory figures,
 * build fields, screen size and the signing-certificate digest from a Context and the system
 * services. Several lookups catch any exception, print it and return a fallback such as 0, "" or
 * "No_Network", so the caller gets a value instead of an exception. getIMEI tries getRealIMEI,
 * then getAndroidId, then the literal "unknown". getNetType lowercases the label from
 * getNetworkState. No state is kept, so each call queries the system again.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 设备信息工具
 */
public class WFDeviceUtil {

    /**
     * Reads the versionCode of this app's own package; 0 stands for a failed lookup.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as getVersionCode but returns versionName, with "" when the lookup throws.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备号：IMEI，取不到时用ANDROID_ID，都没有时为"unknown"
     */
    public static String getIMEI(Context context) {
        // Falls through on "" as well as null, because getRealIMEI and getAndroidId report failure
        // as "".
        String id = getRealIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /**
     * 真实IMEI，没有权限或取不到时为""
     */
    public static String getRealIMEI(Context context) {
        try {
            // The permission is checked first, so a missing READ_PHONE_STATE grant returns ""
            // instead of reaching getDeviceId.
            if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (imei != null) {
                    return imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            // A null from the settings provider becomes "", which keeps the "" failure convention
            // that getIMEI relies on.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSIM(Context context) {
        try {
            // Unlike getRealIMEI there is no permission check here, so a SecurityException from
            // the call ends in the catch block and the method returns "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getlanCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, e.g. "zh_CN"; a locale with no country
        // gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getNetType(Context context) {
        String state = getNetworkState(context);
        // Lowercases the label from getNetworkState, e.g. "4G" becomes "4g" and "No_Network"
        // becomes "no_network".
        return "WIFI".equals(state) ? "wifi" : state.toLowerCase(Locale.US);
    }

    /**
     * WIFI, 2G, 3G, 4G, Mobie, No_Network
     */
    public static String getNetworkState(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network, or one that is not connected yet, counts as no network.
            if (info == null || !info.isConnected()) {
                return "No_Network";
            }
            // Any Wi-Fi connection is "WIFI" whatever its speed; only the other types reach the
            // subtype switch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Only the six listed subtypes map to a generation; for example NETWORK_TYPE_HSPA or
            // NETWORK_TYPE_NR reaches the default case.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "Mobie";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failing ConnectivityManager reads the same as
        // being offline.
        return "No_Network";
    }

    public static boolean isNetWorkAvailable(Context context) {
        return WFSDKTools.isNetworkAvailable(context);
    }

    /**
     * Finds the running-process entry whose pid is this process; it is the main process when its
     * name equals the package name, so a process named "<package>:push" returns false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the list is unavailable or holds no entry for this pid, the process is treated as
        // the main one.
        return true;
    }

    /**
     * 打开应用详情设置页
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because the context may be an Application, and starting an activity
        // from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    public static String getTotalMemory(Context context) {
        // totalMem is in bytes; formatFileSize turns it into a short, locale-aware text such as
        // "3.62 GB".
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    public static String getAvailMemory(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).availMem);
    }

    public static String getCurrAppUsageMemory(Context context) {
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);
        // getTotalPss reports kilobytes, so it is multiplied by 1024 as a long to get bytes: 2048
        // KB gives 2,097,152 bytes, and large values cannot overflow an int.
        return Formatter.formatFileSize(context, mi.getTotalPss() * 1024L);
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getMobileOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileOSLevel() {
        return Build.VERSION.SDK_INT + "";
    }

    public static String getOS() {
        return "android";
    }

    public static String getCpuInfo() {
        // The first ABI is the device's preferred one; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size in the current orientation, width first, e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSignMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; a package with none returns "".
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // An MD5 digest is 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as unsigned, so (byte) -1 becomes "ff" and 5
                // becomes "05".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
