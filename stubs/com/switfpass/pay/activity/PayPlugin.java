/* Stand-in for the SwiftPass billing SDK (cannot be had): the H5 pay opens the billing stand-in's pay screen with the token, which answers unpaid. */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;
import com.talvaro.billing.BillingActivity;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        BillingActivity.start(activity, "swiftpass", msg.getTokenId());
    }
}
