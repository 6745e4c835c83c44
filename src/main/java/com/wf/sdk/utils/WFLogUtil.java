/*
 * Writes info logs under the single tag "WFSDK", putting the caller's tag and a space in front of
 * each message.
 */
package com.wf.sdk.utils;

import android.util.Log;

/**
 * 日志工具。不读取SDK参数：它在参数加载之前就被调用，而WFSDKParams.isTest()本身也会打日志。
 */
public class WFLogUtil {
    private static final String TAG = "WFSDK";

    public static void iT(String tag, Object msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }
}
