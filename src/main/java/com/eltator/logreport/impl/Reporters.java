/*
 * A composite IReport that broadcasts each call to a list of child reporters. setReport appends to
 * the list. Every interface method then loops over the list in insertion order and calls the same
 * method with the same arguments, collecting no result. Arguments are passed as the same object
 * references, so a child that changes a JSONObject, Bundle or Intent changes what later children
 * see.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 多上报事件
 */
public class Reporters implements IReport {

    /**
     * Holds the child reporters in insertion order. Duplicates are kept, and no method here
     * removes an entry.
     */
    private ArrayList<IReport> reports;

    /**
     * Package-private, so only classes in this package, such as AbstractReportSDK, can create the
     * fan-out list.
     */
    Reporters() {
        reports = new ArrayList<>();
    }

    /**
     * 填充所有上报事件
     */
    public  void setReport(IReport report){
        // Null is accepted into the list, but dispatch would then throw NullPointerException on
        // reaching it, so callers must pass a real reporter.
        reports.add(report);
    }

    @Override
    public void initLogReport(Context application) {
        // This is a for-each over an ArrayList. An exception from one child stops the loop, so the
        // children after it miss the event. Adding a reporter from inside a callback makes the
        // iterator throw ConcurrentModificationException.
        for (IReport report : reports) {
            report.initLogReport(application);
        }
    }

    /**
     * 游戏创建
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreateReport(Context context,Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(context,savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(config);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport report : reports) {
            // This is the caller's own Bundle, so anything a child writes into it is visible to
            // later children and to the caller.
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode,resultCode,data);
        }
    }

    /**
     * 游戏启动器创建
     * @param launcherActivity
     */
    @Override
    public void onLauncherCreateReport(Activity launcherActivity) {

        // Launcher events are fanned out here like the rest. AbstractReportSDK's launcher methods
        // are empty, though, so through that class these loops run only if a subclass forwards the
        // calls.
        for (IReport report : reports) {
            report.onLauncherCreateReport(launcherActivity);
        }
    }

    /**
     * 游戏启动器重启
     * @param intent
     */
    @Override
    public void onLauncherNewIntentReport(Intent intent) {

        for (IReport report : reports) {
            report.onLauncherNewIntentReport(intent);
        }
    }

    /**
     * 游戏启动器resume
     * @param launcherActivity
     */
    @Override
    public void onLauncherResumeReport(Activity launcherActivity) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(launcherActivity);
        }
    }


    @Override
    public void onDestroyReport() {

        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onRegisterReport(String userName, String userId) {
        for (IReport report : reports) {
            report.onRegisterReport(userName,userId);
        }
    }

    @Override
    public void onLoginResult(String userName, String userId) {
        for (IReport report : reports) {
            report.onLoginResult(userName,userId);
        }
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        for (IReport report : reports) {
            report.onOrderReport(payParams);
        }
    }


    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        for (IReport report : reports) {
            // With an empty list, this call finishes with no effect and no error.
            report.onPayReport(twPayParams, payChannel, is_success);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onRetainedReport(String userName, String userId) {
        for (IReport report : reports) {
            report.onRetainedReport(userName,userId);
        }
    }

    /**
     * 注册失败打点
     *
     * @param ret
     * @param msg
     */
    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(ret,msg);
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        for (IReport report : reports) {
            report.submitExtendData(activity,extraData);
        }
    }

    @Override
    public void simulationReport() {
        for (IReport report : reports) {
            report.simulationReport();
        }
    }

    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onReport(String type, JSONObject paramsJsObj) {

        for (IReport report : reports) {
            // Example: with children [A, BusReporter, C] and type SDK_PURCHASE, A sees
            // SDK_PURCHASE_ID in the object, but C receives it with that key already removed.
            report.onReport(type,paramsJsObj);
        }
    }
    /**
     * 上报数据
     * @param type
     * @param paramsJsObj
     */
    @Override
    public void onIntervalReport(String type, JSONObject paramsJsObj) {

        for (IReport report : reports) {
            // The same order dependence applies here whenever a child alters the JSONObject.
            report.onIntervalReport(type,paramsJsObj);
        }
    }
}
