/* Stand-in for the WFT applet-pay library (cannot be had): the applet pay opens the billing stand-in's pay screen with the token, which answers unpaid. */
package com.commom.paywftlibrary;

import android.app.Activity;

import com.commom.paywftlibrary.bean.RequestParm;
import com.talvaro.billing.BillingActivity;

public class WftPayManager {
    private final Activity activity;

    public WftPayManager(Activity activity) {
        this.activity = activity;
    }

    public void payXcx(RequestParm parm) {
        BillingActivity.start(activity, "wft applet", parm.getTokenId());
    }
}
