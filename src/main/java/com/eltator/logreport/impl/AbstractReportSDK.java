/*
 * Acts as a facade over one Reporters fan-out list. Each lifecycle, account, payment and
 * custom-event call is passed unchanged to every IReport added through addReport, in the order
 * they were added. Nothing is replayed, so a reporter added after an event never sees that event;
 * add reporters before initLogReport and onCreateReport. The three launcher callbacks have empty
 * bodies here and do not forward, so registered reporters receive them only if a subclass
 * overrides them.
 */
package com.eltator.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.logreport.IReport;

import org.json.JSONObject;

/**
 * 多事件上报
 */
public abstract class AbstractReportSDK implements IReport {

    /**
     * The single Reporters instance that every event goes to. It is assigned once in the
     * constructor and never replaced here, so all registrations build up in one list for the
     * object's lifetime.
     */
    private Reporters reporters;

    public AbstractReportSDK() {
        // Starts with no children, so until addReport is called every forwarded event reaches
        // nobody and is dropped without error.
        reporters = new Reporters();
    }

    /**
     * 绑定数据上报接口
     */
    public  void addReport(IReport iReports){
        if (reporters != null) {
            // Appends without checking for duplicates: adding the same reporter twice makes it
            // receive every event twice.
            reporters.setReport(iReports);
        }
    }

    /**
     * 游戏数据上报初始化
     * @param application
     */
    @Override
    public void initLogReport(Context application) {
        if (reporters != null) {
            // Only reporters added before this call are initialised; one added later receives
            // later events without ever having had initLogReport.
            reporters.initLogReport(application);
        }
    }

    /**
     * 游戏创建
     * @param savedInstanceState
     */
    @Override
    public void onCreateReport(Context context,Bundle savedInstanceState) {
        if (reporters != null) {
            // The same Context and Bundle references reach every child; for example, BusReporter
            // keeps this Context to decide whether heartbeat commands can act on an Activity.
            reporters.onCreateReport(context,savedInstanceState);
        }
    }

    /**
     * 游戏启动器创建
     * @param launcherActivity
     */
    @Override
    public void onLauncherCreateReport(Activity launcherActivity) {

    }

    /**
     * 游戏启动器重启
     * @param intent
     */
    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    /**
     * 游戏启动器resume
     * @param launcherActivity
     */
    @Override
    public void onLauncherResumeReport(Activity launcherActivity) {
    }

    /**
     * 游戏resume
     */
    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    /**
     * 游戏pause
     */
    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    /**
     * 游戏stop
     */
    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    /**
     * 游戏restart
     */
    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    /**
     * 游戏配置变更
     * @param newConfig
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    /**
     * 游戏保存数据
     * @param outState
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    /**
     * 游戏NewIntent
     * @param intent
     */
    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    /**
     * 游戏返回数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reporters != null) {
            // Every child gets the same requestCode and resultCode ints; filtering by request code
            // is left to each child.
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    /**
     * 游戏销毁
     */
    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    /**
     * 上报注册结果
     * @param uname
     * @param userid
     */
    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRegisterReport(uname, userid);
        }
    }

    /**
     * 上报登录结果
     * @param uname
     * @param userid
     */
    @Override
    public void onLoginResult(String uname, String userid) {
        if (reporters != null) {
            reporters.onLoginResult(uname, userid);
        }
    }

    /**
     * 上报留存数据
     * @param uname
     * @param userid
     */
    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRetainedReport(uname, userid);
        }
    }


    /**
     * 上报下单数据
     * @param payParams
     */
    @Override
    public void onOrderReport(TWPayParams payParams) {
        if (reporters != null) {
            reporters.onOrderReport(payParams);
        }
    }

    /**
     * 上报支付数据
     * @param twPayParams
     * @param payChannel
     * @param is_success
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        if (reporters != null) {
            // is_success is passed as given, so a failed payment still reaches every child, and
            // each child decides whether to record it.
            reporters.onPayReport(twPayParams, payChannel, is_success);
        }
    }


    /**
     * 注册失败打点
     * @param code
     * @param message
     */
    @Override
    public void onRegisterErrorReport(int code, String message) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(code, message);
        }
    }

    /**
     * 提交拓展数据
     * @param activity
     * @param extraData
     */
    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        if (reporters != null) {
            reporters.submitExtendData(activity, extraData);
        }
    }

    /**
     * 退出登录结果
     */
    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    /**
     * 退出游戏结果
     */
    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    /**
     * 模拟上报数据
     */
    @Override
    public void simulationReport() {
        if (reporters != null) {
            // Lets each child fire its own test event; a child that keeps the AbstractReporter
            // default does nothing.
            reporters.simulationReport();
        }
    }

    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onReport(String type, JSONObject paramsJsObj) {
        if (reporters != null) {
            // The JSONObject is shared, not copied, across children. BusReporter removes
            // SDK_PURCHASE_ID from it on purchase events, so a child added after BusReporter sees
            // the object without that key.
            reporters.onReport(type, paramsJsObj);
        }
    }


    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onIntervalReport(String type, JSONObject paramsJsObj) {
        if (reporters != null) {
            // Goes through the same shared list; BusReporter sends SDK_PURCHASE from here to its
            // purchase call and every other type to its interval channel.
            reporters.onIntervalReport(type, paramsJsObj);
        }
    }
}
