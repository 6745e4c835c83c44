/* Stand-in for the Heepay billing SDK (cannot be had): opens the billing stand-in's pay screen with the token, which answers unpaid. */
package com.heepay.plugin.api;

import android.app.Activity;

import com.talvaro.billing.BillingActivity;

public class HeepayPlugin {

    /** params: "token_id,agent_id,agent_bill_id,pay type". */
    public static void pay(Activity activity, String params) {
        BillingActivity.start(activity, "heepay", params.split(",")[0]);
    }
}
