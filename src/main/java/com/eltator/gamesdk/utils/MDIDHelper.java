/*
 * Fetches device advertising identifiers through the MDID SDK on a dedicated HandlerThread and
 * hands them to a one-shot callback. The caller must start() the thread, because work begins only
 * in onLooperPrepared. That method posts a search message, which starts SDK init and a 100 ms tick
 * counting toward a 2000 ms limit. OnSupport is reached from the SDK listener, from the timeout,
 * or after a known init error code. It stops the handler and quits the thread, then reports the
 * ids, or three empty strings, and clears the callback so it fires at most once.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {

    /**
     * The timeout in milliseconds. TIME_COUNT adds TIME_COUNT_UNIT per tick until it passes this
     * limit.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;
    private long startTime = 0;
    private Context context;
    private MDIDCallBack mdidCallBack;
    private Handler handler;

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_TIME_COUNT = 0x100;
        int MSG_MDID_SEARCH = 0x101;
    }

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("eltator", "MDIDHelper thread onLooperPrepared");
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            // Each tick adds 100. After 21 ticks the count is 2100, which exceeds
                            // 2000, so OnSupport(true, null) runs and reports empty ids.
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                OnSupport(true, null);
                            } else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The first tick is queued before init runs. Both run on this thread,
                            // so counting only starts once getDeviceIds returns.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                    }
                }
            };
            // The search is posted with no delay once the handler exists.
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    private void sendMessage(@RenderMDIDMSG int what, long delayMillis) {
        // After removeMessages has nulled the handler, further sends are silently dropped.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private void removeMessages() {
        if (handler != null) {
            // A null token removes every pending message and callback, which stops the tick loop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            quit();
            Log.d("eltator", "MDIDHelper thread quit");
        }
    }

    /**
     * get Oaid
     *
     * @param context app context
     */
    public void getDeviceIds(Context context) {
        Log.d("eltator", "MDIDHelper getDeviceIds");
        // startTime is also read by OnSupport to log the total search duration.
        startTime = System.currentTimeMillis();
        int ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //use reflect
            ret = CallFromReflect(context);
        } else {
            //direct call
            ret = DirectCall(context);
        }
        long endTime = System.currentTimeMillis();
        long offset = endTime - startTime;
        Log.d("eltator", "MDIDHelper return value: " + String.valueOf(ret) + ", init offset :"
                + offset);

        // init error codes returned by the MDID SDK
        if (ret == 1008612
                || ret == 1008613
                || ret == 1008611
                || ret == 1008615) {
            //end
            OnSupport(false, null);
        }
    }

    //Use reflection to invoke SDK
    private int CallFromReflect(Context cxt) {
        // Passing this as the listener is what makes the SDK call OnSupport with the supplier.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    //Directly call SDK
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public synchronized void OnSupport(boolean isSupport, IdSupplier supplier) {
        removeMessages();
        if (isSupport && supplier != null) {
            String oaid = supplier.getOAID();
            String vaid = supplier.getVAID();
            String aaid = supplier.getAAID();
            StringBuilder builder = new StringBuilder();
            builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
            builder.append("p1: ").append(oaid).append("\n");
            builder.append("p2: ").append(vaid).append("\n");
            builder.append("p3: ").append(aaid).append("\n");
            String idstext = builder.toString();
            Log.d("eltator", "MDIDHelper idstext value: " + idstext);
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid(oaid, vaid, aaid);
                // Nulling the callback turns any later OnSupport call into a no-op for the caller.
                mdidCallBack = null;
                long endTime = System.currentTimeMillis();
                long offset = endTime - startTime;
                Log.d("eltator", "MDIDHelper search offset: " + offset);
            }
        } else {
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid("", "", "");
                mdidCallBack = null;
            }
        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }
}
