/* Stand-in for the MSA device-id SDK's entry helper (com.bun.miitmdid, not served): hands over to MdidSdk. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context cxt, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(cxt, listener);
    }
}
