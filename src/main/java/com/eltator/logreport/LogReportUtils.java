/*
 * Gives SDK code one object for analytics: a lazily created shared instance that fans each IReport
 * call out to a LogReportSDK aggregate. The constructor fills that aggregate by loading two
 * reporter classes by name, so a build without one of them still works with the rest. Besides
 * forwarding, a few methods talk to the backend directly through TwHttpUtils: initLogReport sends
 * an install event, onCreateReport uploads a stored crash log, and doPayErrorReport and
 * onLoginErrorReport send error records. A flag in SPUtils and the crash-log store keep state
 * across launches, so the install post and the crash upload are sent again on later calls until a
 * response reaches onNext.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 为了方便调用的埋点 工具包
 */
public class LogReportUtils implements IReport {
    /**
     * Shared instance built on the first getDefault call; the public constructor can still create
     * further, independent instances, each loading its own reporters.
     */
    private static LogReportUtils defaultInstance;

    /**
     * Checks for null both before and inside the class lock, so concurrent first calls construct
     * only one instance and later calls skip the lock.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Aggregate that every forwarding method delegates to; assigned once in the constructor.
     */
    private LogReportSDK reportSDK;

    public LogReportUtils() {
        reportSDK = new LogReportSDK();
        // Reporters are named as strings and loaded by reflection, so this class compiles without
        // them; the order of this list is the order in which they are added to reportSDK.
        List<String> classes = new ArrayList<>();
        classes.add("com.eltator.logreport.sdk.MediaChannel");
        classes.add("com.eltator.logreport.sdk.BusReporter");

        for (String className : classes) {
            try {
                Class<?> reporterClass = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. A class that is not
                // found or cannot be built is printed and skipped, and the loop goes on to the
                // next name. Only these three reflection exceptions are caught; a
                // ClassCastException from a class that is not an IReport is not among them.
                IReport iReporter = (IReport) reporterClass.newInstance();
                reportSDK.addReport(iReporter);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOrderReport(TWPayParams mPayParams) {
        if (reportSDK != null)
            reportSDK.onOrderReport(mPayParams);
    }


    /**
     * Forwards to the reporters first, then sends the one-time install event with the
     * ELTATOR_GAME_ID metadata value.
     */
    @Override
    public void initLogReport(Context context) {
        // Reporters are initialised before the install check, whether or not that check or its
        // request later succeeds.
        if (reportSDK != null)
            reportSDK.initLogReport(context);

        try {
            // INIT is written to true only in onNext below, so each call to this method sends the
            // install post again until one post gets a response there; onError leaves the flag
            // unset.
            boolean isInit = (boolean) SPUtils.get(context, SPUtils.INIT, false);
            if (!isInit) {
                // Reads the integer ELTATOR_GAME_ID from the app metadata and sends it as a
                // decimal string, e.g. 1024 becomes "1024".
                int appid = TWHttpUtils.getIntFromMateData(context, "ELTATOR_GAME_ID");
                TwHttpUtils
                        .getInstance()
                        .post()
                        .url(BaseService.ANDROID_LOG)
                        .addDo("install")
                        .addParams("action", "init")
                        .addParams("appid", appid + "")
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                SPUtils.put(context, SPUtils.INIT, true);
                            }
                        });

            }
        } catch (Exception e) {
            // Any exception from the preference read, the cast to boolean, the metadata lookup or
            // request building is printed and swallowed, so the reporter initialisation above
            // still stands.
            e.printStackTrace();
        }
    }
    /**
     * A stored crash log is uploaded only when ELTATOR_CHANNELID is in the metadata. The upload
     * starts before the call is forwarded.
     */
    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        Log.i("eltator", "LogReportSDK onCreateReport");
        // The crash upload depends only on ELTATOR_CHANNELID being present in the metadata; its
        // value is not used.
        if (TWHttpUtils.getObjectFromMateData(context, "ELTATOR_CHANNELID") != null) {
            String errorReport = TwCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            if (!TextUtils.isEmpty(errorReport)) {
                // Puts each stack frame on its own line: a tab followed by "at " becomes tab,
                // space, newline, "at ", so "\tat a.B.c" turns into "\t \nat a.B.c". The contains
                // check matches any "at" substring, and replace changes nothing when no "\tat "
                // occurs.
                if(errorReport.contains("at")){
                    errorReport = errorReport.replace("\tat ", "\t \nat ");
                }
                TwHttpUtils
                        .getInstance()
                        .post()
                        .url(BaseService.SDKERRORLOG_URL)
                        .addParams("msg", errorReport)
                        .addParams("type", "3")
                        .addParams("error_time", SPUtils.get(context, ("ERRORLOGTIME"), "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                // The stored log is deleted only once a response reaches onNext,
                                // so after a failed upload the same log is sent again on the next
                                // onCreateReport.
                                TwCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }
                        });
            }
        }
        // Reporters receive onCreate after the upload request has been started, whatever its
        // outcome.
        if (reportSDK != null)
            reportSDK.onCreateReport(context, savedInstanceState);
    }

    @Override
    public void onResumeReport() {
        if (reportSDK != null)
            reportSDK.onResumeReport();
    }

    @Override
    public void onPauseReport() {

        if (reportSDK != null)
            reportSDK.onPauseReport();
    }

    @Override
    public void onNewIntentReport(Intent intent) {

        if (reportSDK != null)
            reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

        if (reportSDK != null)
            reportSDK.onActivityResultReport(requestCode, resultCode, data);
    }

    @Override
    public void onStopReport() {

        if (reportSDK != null)
            reportSDK.onStopReport();
    }

    @Override
    public void onDestroyReport() {

        if (reportSDK != null)
            reportSDK.onDestroyReport();
    }

    @Override
    public void onRestartReport() {

        if (reportSDK != null)
            reportSDK.onRestartReport();
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

        if (reportSDK != null)
            reportSDK.onConfigurationChangedReport(newConfig);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

        if (reportSDK != null)
            reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {

        if (reportSDK != null)
            reportSDK.onLauncherCreateReport(activity);
    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {

        if (reportSDK != null)
            reportSDK.onLauncherNewIntentReport(newIntent);
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {

        if (reportSDK != null)
            reportSDK.onLauncherResumeReport(activity);
    }

    @Override
    public void onRegisterReport(String uname, String userId) {
        if (reportSDK != null)
            reportSDK.onRegisterReport(uname, userId);
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK != null)
            reportSDK.onRegisterErrorReport(ret, msg);
    }

    @Override
    public void onLoginResult(String uname, String userId) {
        if (reportSDK != null)
            reportSDK.onLoginResult(uname, userId);
    }

    @Override
    public void onRetainedReport(String uname, String userId) {
        if (reportSDK != null)
            reportSDK.onRetainedReport(uname, userId);
    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        if (reportSDK != null)
            reportSDK.onPayReport(twPayParams, payChannel, is_success);
    }

    /**
     * Posts a pay error record straight to the error log URL, with type "2" rather than the "3"
     * used for crash logs, and without passing it to the reporters; a non-null reportSDK is the
     * only condition.
     */
    public void doPayErrorReport(String msg, String url, String mParameters) {
        if (reportSDK != null) {
            final String PAYERRORDATACODE = "2";
            // The URL is rebuilt from its parts, e.g. url "/pay" and parameters "a=1&b=2" give
            // "/pay?a=1&b=2", and a null mParameters is appended as "null". error_time is the
            // current epoch milliseconds as a string, and execute runs without a callback, so the
            // result is not handled.
            TwHttpUtils
                    .getInstance()
                    .post()
                    .url(BaseService.SDKERRORLOG_URL)
                    .addParams("msg", msg)
                    .addParams("url", url + "?" + mParameters)
                    .addParams("type", PAYERRORDATACODE)
                    .addParams("error_time", System.currentTimeMillis() + "")
                    .build()
                    .execute();
        }
    }

    /**
     * 埋点
     *
     * @param type        类型
     */
    public void onLoginErrorReport(int type, int ret, String msg, String url, String mParameters) {

        // Packs ret, msg, url and parameters into one JSON object and sends its string form
        // through SystemService under the caller's type; the reporters are not notified.
        JSONObject err = new JSONObject();
        try {
            err.put("ret", ret);
            err.put("msg", msg);
            err.put("url", url);
            err.put("parameters", mParameters);
            SystemService.getInstance().upInfoToServer(type, err.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        if (reportSDK != null)
            reportSDK.submitExtendData(activity, extraData);
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK != null)
            reportSDK.onLogoutResult();
    }

    @Override
    public void onExitResult() {
        if (reportSDK != null)
            reportSDK.onExitResult();
    }

    @Override
    public void simulationReport() {
        if (reportSDK != null)
            reportSDK.simulationReport();
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null)
            reportSDK.onReport(action, paramsJsObj);
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        if (reportSDK != null)
            reportSDK.onIntervalReport(action, paramsJsObj);
    }

    /**
     * Shorthand for actions without parameters; reporters receive null as paramsJsObj.
     */
    public void onIntervalReport(String action) {
        onIntervalReport(action, null);
    }
}
