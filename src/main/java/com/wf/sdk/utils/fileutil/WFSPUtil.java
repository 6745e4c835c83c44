/*
 * Static typed getters and setters over the private preferences file "wf_sdk", with the context
 * passed on every call. Each setter commits synchronously and each getter returns the given
 * default when the key is absent. Callers in these files store update settings here, and activity
 * JSON keyed by activityId.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK数据存储(与账号数据的sp_account分开)
 */
public class WFSPUtil {

    private static final String PREFERENCES_NAME = "wf_sdk";

    /**
     * Looks up the file on every call instead of keeping a reference, so any Context works and no
     * static state is held.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static void setBoolean(Context context, String key, Boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * defValue is unboxed here too, so it must not be null.
     */
    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}
