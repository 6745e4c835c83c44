/*
 * Keeps one static Context, preferring the application context over the one passed in. getContext
 * returns null until init has run.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Holds the application context, set by TWSDK.onAppCreate.
 */
public class ContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
