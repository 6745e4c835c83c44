/*
 * Writes error and info messages to logcat under the tag eltator; String.valueOf turns a null
 * message into "null".
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

public class TwLogUtils {

    private static final String TAG = "eltator";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
