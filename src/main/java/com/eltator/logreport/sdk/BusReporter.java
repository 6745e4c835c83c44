/*
 * Connects the reporting interface to the ReportBus library; ReportBus.init is called only from
 * onCreateReport. That method also sets device parameters, session settings and a heartbeat
 * observer, then schedules a start event. onLoginResult and onLogoutResult bracket the online
 * state, and onReport and onIntervalReport route events by type. Shared state lives in isLogin and
 * in skipSession/sessionTime; heartbeat replies can show a dialog, log the user out or end the
 * process.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.logreport.action.ReportAction;
import com.eltator.logreport.impl.AbstractReporter;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReporter {

    /**
     * True between onLoginResult and onLogoutResult. It is read only in onReport, to decide
     * whether a new session setting calls onLine again.
     */
    private boolean isLogin = false;
    /**
     * Starts true regardless of sessionTime, and only an SDK_SESSION event recomputes it. A
     * heartbeat can make the bus skip sessions without touching this field, so a later SDK_SESSION
     * can undo that.
     */
    private boolean skipSession = true;
    /**
     * In milliseconds. It is also the threshold in onReport, where any configured time below 60000
     * turns session skipping on.
     */
    private long sessionTime = 60000L;
    private void initBusReporter(Context application){
        // The builder fixes skip-session to true and turns debug logging on; the skipSession field
        // is applied separately, after this, in onCreateReport.
        BusDriver busDriver = new BusDriver.Builder()
                // 设置是否开启日志打印
                .setDebug(true)
                // 是否跳过缓存
                .skipMemoryCache(true)
                // 设置跳过会话
                 .setSkipSession(true)
                // 设置地址
                .setUrlConfig(UrlConfig.createUriConfig(BaseService.EVENT_TRACE,BaseService.HEART))
                //构建
                .build();

        ReportBus.init(application,busDriver, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.i("BusReporter 初始化成功");
            }

            @Override
            public void onFailure(String msg) {
                TwLogUtils.i(msg);
            }
        });
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        // 创建数据上报
        initBusReporter(context);
        // 设置游戏公共参数
        ReportBus.setGameParam(new GameParam());
        //设置OAID
        ReportBus.setOaid(TwBaseInfo.gOAId);
        // 设置跳过会话模式
        ReportBus.skipSession(skipSession);
        // 设置会话过期时间 单位毫秒
        ReportBus.setSessionTime(sessionTime);
        //主线程handler
        final Handler handler = new Handler(Looper.getMainLooper());
        //设置回调
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String log) {
                Logger.i("ReportBus :" + log);
            }

            @Override
            public void onHeartArrived(String result) {
                // 处理心跳

                if (result != null) {
                    // If parsing yields null, or the context is not a live Activity, every command
                    // below is skipped, though the reply is still logged at the end.
                    HeartResult baseResult = JsonUtils.fromJson(result, HeartResult.class);
                    // Uses the Context captured in onCreateReport: when that is an Application
                    // rather than an Activity, the dialog, logout and exit actions never happen.
                    if (context != null && context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        if (!activity.isFinishing() && baseResult != null) {
                            // 跳过会话
                            if (baseResult.getSkipSession() == 1) {
                                ReportBus.skipSession(true);
                            }

                            // playero selects the action. dialog shows TwAntiOauthNoticeDialog,
                            // but only when the wrapper is present. user_logout shows a toast and
                            // then calls TwAPI logout. app_logout shows a toast and schedules an
                            // exit. Any other value does nothing.
                            if (!TextUtils.isEmpty(baseResult.getPlayero())) {
                                if (baseResult.getPlayero().equals("dialog")) {
                                    //提示防沉溺
                                    if (baseResult.getWrapper() != null)
                                        TwAntiOauthNoticeDialog.show(activity, baseResult.getWrapper().getAntiOauthContent(), baseResult.getWrapper().getMsge());
                                } else if (baseResult.getPlayero().equals("user_logout")) {
                                    ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                    //调用退出
                                    TwAPI.getInstance().logout(activity);

                                } else if (baseResult.getPlayero().equals("app_logout")) {
                                    ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服"); //6秒后退出进程
                                    // System.exit(0) runs 6000 ms later on the main looper and
                                    // ends the whole process, not just this Activity.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            System.exit(0);
                                        }
                                    }, 6 * 1000);
                                }
                            }

                        }
                    }
                }

                Logger.i("heart:" + result);
            }
        });

        //启动打点
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after onCreateReport. The flag defaults to true when absent, so the
                // first run after install sends SDK_FIRST_START and stores false, and every later
                // run sends SDK_START. If the process dies within those 2 s, neither event is
                // sent.
                boolean isFirstStart = (boolean) SPUtils.get(context, "SDK_FLAG_FIRST_START", true);
                if (isFirstStart){
                    ReportBus.onBus(ReportAction.SDK_FIRST_START);
                    SPUtils.put(context, "SDK_FLAG_FIRST_START", false);
                }else{
                    ReportBus.onBus(ReportAction.SDK_START);
                }
            }
        }, 2 * 1000);
    }



    /**
     * 上报登录结果
     *
     * @param uname
     * @param userid
     */
    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        Logger.i("uid :" + userid);
        // 设置用户唯一标识
        ReportBus.setUserUniqueId(userid, uname);
        // 开心跳
        ReportBus.onLine();
        isLogin = true;
    }


    /**
     * 退出登录结果
     */
    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        // 关闭心跳
        ReportBus.offLine();
        isLogin = false;
    }

    @Override
    public void onReport(String type, JSONObject paramsJsObj) {
        super.onReport(type, paramsJsObj);
        // 会话配置
        if ("SDK_SESSION".equals(type) && paramsJsObj != null) {
            Logger.i("SDK_SESSION");
            try {
                // getLong throws when the key is missing or not numeric, and the catch only logs,
                // leaving both fields unchanged. Example: a value of 30000 sets skipSession to
                // true, while 120000 sets it to false.
                sessionTime = paramsJsObj.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + sessionTime);
                skipSession = sessionTime < 60000;
                ReportBus.skipSession(skipSession);
                // 设置会话过期时间 单位毫秒
                ReportBus.setSessionTime(sessionTime);
                if (isLogin) {
                    // 开心跳
                    ReportBus.onLine();
                }
            } catch (JSONException e) {
                Logger.i(e.getMessage());
            }
        } else if ("SDK_PURCHASE".equals(type)) {
            Logger.i("SDK_PURCHASE");
            // SDK_PURCHASE goes here even when paramsJsObj is null, and onIntervalReport then
            // passes it to onIntervalBus. An SDK_SESSION event with null params falls through to
            // onBus instead.
            onIntervalReport(type, paramsJsObj);
        } else {
            ReportBus.onBus(type, paramsJsObj);
        }
    }


    @Override
    public void onIntervalReport(String type, JSONObject paramsJsObj) {
        super.onIntervalReport(type, paramsJsObj);

        if ("SDK_PURCHASE".equals(type) && paramsJsObj != null) {
            String key = "SDK_PURCHASE_ID";
            String purchaseId = paramsJsObj.optString(key);
            // Removes the id from the caller's own object, not a copy, so later holders of
            // paramsJsObj see it without SDK_PURCHASE_ID. optString does not throw when the key is
            // absent, so onPurchase is still called.
            paramsJsObj.remove(key);
            ReportBus.onPurchase(purchaseId, paramsJsObj);
        } else {
            ReportBus.onIntervalBus(type, paramsJsObj);
        }
    }


}
