/*
 * Stand-in for the pay screen of an app billing SDK (Heepay, SwiftPass, the WFT applet pay,
 * UnionPay), which cannot be had: it is reached with the pay token and answers the host through
 * onActivityResult with "pay_result": "fail" (unpaid) unless a test set the token to paid.
 */
package com.talvaro.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingActivity extends Activity {

    public static final int REQUEST_CODE = 10;

    /** Starts the pay screen for the token from the host activity. */
    public static void start(Activity host, String via, String token) {
        host.startActivityForResult(new Intent(host, BillingActivity.class)
                .putExtra("via", via).putExtra("token", token), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = Billing.reach(getIntent().getStringExtra("via"), getIntent().getStringExtra("token"));
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
        finish();
    }
}
