/*
 * Stand-in for the Tencent YSDK entry point (channels 56 and 122), which cannot be had here. It
 * only keeps the launcher activity and the intents it is handed, so the launcher calls run.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

public class YSDKApi {

    private static Activity launcher;
    private static Intent lastIntent;

    public static void onCreate(Activity activity) {
        launcher = activity;
    }

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }

    public static void onResume(Activity activity) {
        launcher = activity;
    }
}
