/*
 * Static helpers: a device id cached in preferences, a global double-click guard, and a network
 * check that defers to CommonFunctionUtils.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {

    /**
     * One timestamp shared by every caller, so an accepted click in one place also blocks clicks
     * elsewhere within the interval.
     */
    private static long lastClickTime;

    /**
     * The device id: made once (the Android id, or a random UUID) and kept in the preferences.
     */
    public static String getDeviceParams(Context context) {
        if (context == null) {
            // Falls back to the holder's context; if ContextHolder.init has not run either, the
            // result is "".
            context = ContextHolder.getContext();
        }
        if (context == null) {
            return "";
        }
        String id = (String) SPUtils.get(context, Constants.DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // Saved so later calls return the same id, even one made from a random UUID.
            SPUtils.put(context, Constants.DEVICE_ID, id);
        }
        return id;
    }

    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // With an interval of 500, clicks at 1000 and 1300 ms give false, then true. A rejected
        // click does not move lastClickTime.
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }
}
