/*
 * Defines the reporting contract: one void callback per SDK event, from activity lifecycle and
 * launcher steps to register, login, order, pay, logout and exit, plus free-form actions with JSON
 * parameters. LogReportUtils implements it as a facade that forwards each call to a LogReportSDK.
 * It also instantiates reporter classes by name, casts them to this type and adds them to that
 * LogReportSDK.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

import org.json.JSONObject;

/**
 * Description: 埋点接口
 */
public interface IReport {
    /**
     * 下单
     */
    void onOrderReport(TWPayParams mPayParams);

    /**
     * 初始化
     */
    void initLogReport(Context context);

    /**
     * 全局埋点
     */
    void onReport(String action, JSONObject paramsJsObj);

    /**
     * LogReportUtils has an overload that passes null here, so implementations must accept a null
     * paramsJsObj.
     */
    void onIntervalReport(String action, JSONObject paramsJsObj);

    void onCreateReport(Context context, Bundle savedInstanceState);

    void onResumeReport();

    void onPauseReport();

    void onNewIntentReport(Intent intent);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onStopReport();

    void onDestroyReport();

    void onRestartReport();

    void onConfigurationChangedReport(Configuration newConfig);

    void onSaveInstanceStateReport(Bundle outState);

    void onLauncherCreateReport(Activity activity);

    void onLauncherNewIntentReport(Intent newIntent);

    void onLauncherResumeReport(Activity activity);

    void onRegisterReport(String uname, String userid);

    void onRegisterErrorReport(int ret, String msg);

    void onLoginResult(String uname, String userid);

    void onRetainedReport(String uname, String userid);

    void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success);

    void submitExtendData(Activity activity, TWUserExtraData extraData);

    void onLogoutResult();

    void onExitResult();

    void simulationReport();
}
