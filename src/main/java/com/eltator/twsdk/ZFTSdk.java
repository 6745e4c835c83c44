/*
 * Singleton entry point for payments. create stores the Context that pay needs, and pay fails with
 * code 10002 if it was never called. For the "wx h5 proxy pay" channel, pay checks that the app
 * named in isWXInstalled is installed, builds a WxWapOrderService and passes it JSONObject args.
 * Every error goes to the CallBack as an OrderException with a numeric code. switchDebug turns
 * logging on or off, and interruptPay forwards to the most recent order service.
 */
package com.eltator.twsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.wxwap.WxWapOrderService;

import java.util.List;

import org.json.JSONObject;

public class ZFTSdk {

    /**
     * Set by create and kept as given for the life of the singleton.
     */
    private Context context;
    /**
     * Replaced on each proxy pay attempt; interruptPay acts only on the latest one.
     */
    private IOrderService iOrderService;

    private ZFTSdk() {
        // Logging starts disabled until switchDebug(true) is called.
        switchDebug(false);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final ZFTSdk instance = new ZFTSdk();
    }

    public static void create(@NonNull Context context) {
        getInstance().context = context;
    }

    public static ZFTSdk getInstance() {
        return SingletonHolder.instance;
    }

    private boolean isWXInstalled(Context context) {
        // Scans every package the manager returns, with no extra flags, for an exact package-name
        // match.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int index = 0; index < packageInfoList.size(); index ++) {
                if (packageInfoList.get(index).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void switchDebug(final boolean enabled) {
        // Clearing first leaves exactly one adapter, so repeated calls never stack loggers.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // The flag is captured when switchDebug is called; the next call replaces this adapter.
                return enabled;
            }
        });
    }

    public void interruptPay() {
        // Does nothing until a proxy pay has created a service.
        if (iOrderService != null)
            iOrderService.interrupt();
    }

    public <T> void pay(@NonNull final String channel, @NonNull final T args, @NonNull CallBack callBack) {

        // A missing context reports code 10002, the same code used for an unknown channel.
        if (context == null) {
            callBack.onFailed(new OrderException("context can not be null !", 10002));
        } else {
            switch (channel) {
                case "wx pay":
                    break;
                case "wx h5 pay":
                    break;
                case "wx h5 proxy pay":
                    if (isWXInstalled(context)) {
                        // The service is replaced before the argument check, so interruptPay
                        // targets it even when args are then rejected.
                        iOrderService = new WxWapOrderService(callBack, context);
                        // Only a JSONObject is accepted for T; any other type fails with code
                        // 10000.
                        if (args instanceof JSONObject) {
                            iOrderService.createOrder(args);
                        } else {
                            callBack.onFailed(new OrderException("class type not match", 10000));
                        }
                    } else {
                        // Code 10003 means the checked package was not found.
                        callBack.onFailed(new OrderException("wx app is not installed", 10003));
                    }
                    break;
                case "ali_pay":
                    break;
                default:
                    callBack.onFailed(new OrderException("nonexistent channel", 10002));
                    break;
            }
        }
    }

}
