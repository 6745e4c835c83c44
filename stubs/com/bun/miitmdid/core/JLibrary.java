/* Stand-in for the MSA device-id SDK's library loader (com.bun.miitmdid, not served): it keeps the application context that MdidSdk reads the device id from. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }
}
