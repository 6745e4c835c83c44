package com.eltator.gamesdk.widget.view;

import android.app.Activity;

import com.eltator.game.sdk.TWSDK;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.talvaro.billing.Billing;
import com.talvaro.billing.BillingActivity;

import de.greenrobot.event.EventBus;

/**
 * The app pays of the cashier: Alipay with the order string the pay host signed, and UnionPay with
 * its trade number. Both billing SDKs are stand-ins (com.talvaro.billing). The Alipay answer is
 * posted as a PayResultEvent; UnionPay answers the activity, which hands it to
 * TwConnectSDK.onActivityResult.
 */
public class TwControlAllPay {
    private final Activity mActivity;
    private String alipayId;

    public TwControlAllPay(Activity activity) {
        mActivity = activity;
    }

    public void alipay(final String orderString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean paid = Billing.reach("alipay", orderString);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            TWSDK.getInstance().onResult(10, "pay success");
                            EventBus.getDefault().post(new PayResultEvent(10, "支付成功"));
                        } else {
                            EventBus.getDefault().post(new PayResultEvent(11, "支付失败"));
                        }
                    }
                });
            }
        }).start();
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public void upmpPay(Activity activity) {
        BillingActivity.start(activity, "unionpay", alipayId);
    }
}
