/*
 * Logs at info level under tag ReportBus only while debug is on, which ReportBus.init sets from
 * the driver. String.valueOf turns a null message into "null".
 */
package com.eltator.reportbus.util;

import android.util.Log;

/**
 * 数据上报日志，BusDriver 开启 debug 时打印
 */
public class Logger {

    private static final String TAG = "ReportBus";
    static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
