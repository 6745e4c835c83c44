package com.eltator.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a second click that comes within the given time of the last accepted one.
 */
public class IsFastClickUtils {

    private static final String DEFAULT_TAG = "default";
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static boolean isFastClick(long intervalMs) {
        return isFastClick(intervalMs, DEFAULT_TAG);
    }

    public static synchronized boolean isFastClick(long intervalMs, String tag) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(tag);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        lastClickTimes.put(tag, now);
        return false;
    }

    /** Lets the next click of this tag through at once. */
    public static synchronized void setFastClickTrue(String tag) {
        lastClickTimes.remove(tag);
    }
}
