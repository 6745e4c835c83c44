/* Stand-in for the MSA device-id SDK (com.bun.miitmdid, not served): it derives the ids from the device's ANDROID_ID and answers at once; a device without one is "not supported". */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdk {
    /** Init succeeded; the result reached the listener. */
    public static final int INIT_OK = 0;

    public int InitSdk(Context cxt, IIdentifierListener listener) {
        Context c = cxt != null ? cxt : JLibrary.context;
        final String androidId = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.OnSupport(false, null);
            return INIT_OK;
        }
        final String pkg = c.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return id("oaid:" + androidId);
            }

            public String getVAID() {
                return id("vaid:" + androidId);
            }

            public String getAAID() {
                return id("aaid:" + androidId + ":" + pkg);
            }
        });
        return INIT_OK;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
