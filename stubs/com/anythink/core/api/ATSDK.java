/*
 * Stand-in for the TopOn (AnyThink) ad SDK's entry point, which cannot be had here: it keeps the
 * app id, key and channel it is given; a reward video loads only once the SDK has an app id.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    static String appId;
    static String appKey;
    static String channel;
    static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Whether init was given an app id (used by the stand-in's ad units). */
    public static boolean isInited() {
        return appId != null && appId.length() > 0;
    }
}
