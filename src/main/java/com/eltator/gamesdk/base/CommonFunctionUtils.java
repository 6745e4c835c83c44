/*
 * Static helpers that read device-side values: saved agent and site ids, the app's version name
 * and code, whether a package is installed, and whether a network is connected. Each id falls back
 * to "0" and each version value to "" or 0 when it cannot be read.
 */
package com.eltator.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.FileManagerUtils;

public class CommonFunctionUtils {

    /** The ad-placement id saved on the device, "0" when none is saved. */
    public static String getAgentId(Context context) {
        // Null context gives the same "0" as a missing or empty stored id.
        if (context == null) {
            return "0";
        }
        String id = FileManagerUtils.getLocalAgentId(context);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /** The channel-site id saved on the device, "0" when none is saved. */
    public static String getSiteId(Context context) {
        if (context == null) {
            return "0";
        }
        String id = FileManagerUtils.getLocalSiteId(context);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /**
     * "" when the package info cannot be read or has no version name.
     */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package; any failure, including a null context, is caught and gives
     * null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throws nothing for a missing package: NameNotFoundException means not installed, so the
     * answer is false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network must also be connected; a network that exists but is still connecting
        // gives false.
        return info != null && info.isConnected();
    }
}
