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
 * Base for single reporters: every IReport method is a no-op. A subclass overrides only the events
 * it handles. Subclasses in this package call super first, which does nothing and can stay in
 * either order.
 */
public abstract class AbstractReporter implements IReport {

    /**
     * 游戏数据上报初始化
     * @param application
     */
    @Override
    public void initLogReport(Context application) {
    }

    /**
     * 游戏创建
     * @param savedInstanceState
     */
    @Override
    public void onCreateReport(Context context,Bundle savedInstanceState) {

    }

    /**
     * 游戏resume
     */
    @Override
    public void onResumeReport() {

    }

    /**
     * 游戏pause
     */
    @Override
    public void onPauseReport() {

    }

    /**
     * 游戏stop
     */
    @Override
    public void onStopReport() {

    }

    /**
     * 游戏restart
     */
    @Override
    public void onRestartReport() {

    }

    /**
     * 游戏配置变更
     * @param newConfig
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }


    /**
     * 游戏保存数据
     * @param outState
     */
    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    /**
     * The new-intent and launcher callbacks are also empty. A subclass must override them to act
     * on the launcher events that Reporters forwards.
     */
    @Override
    public void onNewIntentReport(Intent intent) {

    }

    @Override
    public void onLauncherCreateReport(Activity launcherActivity) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    @Override
    public void onLauncherResumeReport(Activity launcherActivity) {

    }



    /**
     * 游戏返回数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 游戏销毁
     */
    @Override
    public void onDestroyReport() {

    }

    /**
     * 上报注册结果
     * @param uname
     * @param userid
     */
    @Override
    public void onRegisterReport(String uname, String userid) {

    }

    /**
     * 上报登录结果
     * @param uname
     * @param userid
     */
    @Override
    public void onLoginResult(String uname, String userid) {

    }


    /**
     * 上报留存数据
     * @param uname
     * @param userid
     */
    @Override
    public void onRetainedReport(String uname, String userid) {

    }

    /**
     * 上报下单数据
     * @param payParams
     */
    @Override
    public void onOrderReport(TWPayParams payParams) {

    }

    /**
     * 上报支付数据
     * @param payParams
     * @param payChannel
     * @param is_success
     */
    @Override
    public void onPayReport(TWPayParams payParams, String payChannel, boolean is_success) {

    }


    /**
     * 注册失败打点
     * @param ret
     * @param msg
     */
    @Override
    public void onRegisterErrorReport(int ret, String msg) {

    }

    /**
     * 提交拓展数据
     * @param activity
     * @param extraData
     */
    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {

    }

    /**
     * 退出登录结果
     */
    @Override
    public void onLogoutResult() {

    }

    /**
     * 退出游戏结果
     */
    @Override
    public void onExitResult() {

    }

    /**
     * 模拟上报数据
     */
    @Override
    public void simulationReport() {
    }

    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onReport(String type, JSONObject paramsJsObj) {

    }


    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onIntervalReport(String type, JSONObject paramsJsObj) {

    }
}
