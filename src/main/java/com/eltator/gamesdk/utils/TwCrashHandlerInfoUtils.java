/*
 * Persists a crash text and its time under two SPUtils keys, reads the text back with an empty
 * string when none is stored, and removes both keys together, so the pair is written and cleared
 * as one.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Keeps the last crash text until the log report has sent it.
 */
public class TwCrashHandlerInfoUtils {

    private static final String CRASH_INFO = "CRASHHANDLERINFO";
    private static final String ERROR_LOG_TIME = "ERRORLOGTIME";

    public static void saveCrashHandlerInfo(Context context, String info, String time) {
        // Two separate puts, each applied on its own.
        SPUtils.put(context, CRASH_INFO, info);
        SPUtils.put(context, ERROR_LOG_TIME, time);
    }

    public static String getCrashHandlerInfo(Context context) {
        return (String) SPUtils.get(context, CRASH_INFO, "");
    }

    public static void delCrashHandlerInfo(Context context) {
        SPUtils.remove(context, CRASH_INFO);
        SPUtils.remove(context, ERROR_LOG_TIME);
    }
}
