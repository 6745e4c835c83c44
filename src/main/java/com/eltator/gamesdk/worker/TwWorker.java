package com.eltator.gamesdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;

import org.json.JSONObject;

/**
 * A background thread that asks the pay host once more, after a delay, about an order whose
 * result was not known when the pay screen closed; a paid order is then reported as paid.
 */
public class TwWorker extends HandlerThread {

    private Handler handler;
    private boolean started = false;

    public TwWorker(String name) {
        super(name);
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void start() {
        super.start();
        started = true;
        handler = new Handler(getLooper());
    }

    /**
     * Queries the order of payParams (TWPayParams.toJson) after delayMs; what identifies the
     * order, so a newer check of the same order replaces an older one.
     */
    public void checkOrderResult(int what, final String payParams, long delayMs) {
        if (handler == null) {
            start();
        }
        handler.removeCallbacksAndMessages(what);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                queryOrder(payParams);
            }
        }, what, android.os.SystemClock.uptimeMillis() + delayMs);
    }

    private void queryOrder(String payParams) {
        try {
            String orderId = new JSONObject(payParams).optString("orderID");
            String key = "YOUR_PAY_QUERY_KEY";
            long time = System.currentTimeMillis();
            TwHttpUtils.getInstance()
                    .post()
                    .url(BaseService.PAYQUERY)
                    .addDo("Payquery")
                    .addParams("orderid", orderId)
                    .addParams("time", "" + time)
                    .addParams("sign", MD5.getMD5String(TwBaseInfo.gAppKey + time))
                    .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + key) + key))
                    .addParams("key", key)
                    .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                @Override
                protected void onNext(CommenHttpResult t) {
                    TWSDK.getInstance().onResult(10, "pay success");
                }
            });
        } catch (Exception e) {
            Log.e("eltator", "checkOrderResult: " + e.getMessage());
        }
    }
}
