/*
 * Reports SDK errors to the server at SDKERRORLOG_URL through one shared instance. Callers reach
 * three paths: a deprecated asynchronous upload tagged with class name, app and device fields; an
 * asynchronous upload tagged with a RenderErrType code, with device details appended to the
 * message; and a blocking upload whose HTTP status is handed back. The device details for the
 * typed path are gathered once and cached in deviceInfos. Each path catches any exception and only
 * prints it, so callers never see a thrown error.
 */
package com.eltator.gamesdk.net.service;

import android.os.Build;

import okhttp3.Response;
import com.eltator.game.sdk.TwCrashHandler;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwLogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class SystemService extends BaseService {

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static SystemService mInstance;

    /**
     * Filled on the first typed upload and reused by every later one, so the appended details
     * reflect the device at that first call.
     */
    private Map<String, String> deviceInfos;


    /**
     * The null check is repeated inside the class lock so two threads racing on the first call do
     * not both construct an instance.
     */
    public static SystemService getInstance() {
        if (mInstance == null)
            synchronized (SystemService.class) {
                if (mInstance == null) {
                    mInstance = new SystemService();
                }
            }
        return mInstance;
    }

    @Deprecated
    public void zhtUpdate(String agentId, String siteId, String gameId) {
    }


    /****************************************************log上传************************************************/


    /**
     * 上传错误数据
     *
     * @param className 类名
     * @param log       消息内容
     */
    @Deprecated
    public void upInfoToServer(String className, String log) {
        upInfoData(className, log);
    }

    /**
     * 上传渲染错误数据
     *
     * @param type ERR_LOGIN 登陆错误 ERR_PAY支付错误 ERR_FATAL致命错误ERR_ZFB_PAY_CANCEL支付宝支付取消ERR_ZFB_PAY支付宝支付错误
     * @param msg  消息内容
     */
    public void upInfoToServer(@RenderErrType int type, String msg) {
        upInfoData(type, msg);
    }

    /**
     * 同步上传错误信息
     *
     * @param className 类名
     * @param log       消息内容
     * @return 响应码，失败为 -1
     */
    public int syncUpErrorToServer(String className, String log) {
        return syncErrorUpInfoData(className, log);
    }

    /**
     * 上传错误信息
     *
     * @param className 类名
     * @param log       消息内容
     */
    @Deprecated
    private void upInfoData(String className, String log) {
        try {
            // Every comma in the log becomes a hyphen before sending, e.g. "a,b,c" is sent as
            // "a-b-c".
            log = log.replace(",", "-");
            // The request carries the log with package name, site id, app version, agent id and OS
            // and device fields; a reply is only written to the error log and a failure is
            // ignored.
            TwHttpUtils.getInstance().post()
                    .url(SDKERRORLOG_URL)
                    .addParams("packagename", TwBaseInfo.gContext.getPackageName())
                    .addParams("log", log)
                    .addParams("loglevel", "info")
                    .addParams("class", className)
                    .addParams("placeid", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext))
                    .addParams("versionname", CommonFunctionUtils.getVersion(TwBaseInfo.gContext))
                    .addParams("versioncode", "" + CommonFunctionUtils.getVersionCode(TwBaseInfo.gContext))
                    .addParams("agentid", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext))
                    .addParams("androidversion", Build.VERSION.RELEASE)
                    .addParams("phonebrand", Build.BRAND)
                    .addParams("phonemodel", Build.MODEL).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
                    TwLogUtils.e( result);
                }

                @Override
                public void onFailure(int erroCode, String errMsg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upInfoData(@RenderErrType int errtype, String msg) {
        try {
            if (deviceInfos == null) {
                deviceInfos = TwCrashHandler.collectDeviceInfo(TwBaseInfo.gContext);
            }
            // The cached details are joined into one text and added under the message after a line
            // break.
            String text = TwCrashHandler.join(deviceInfos, null);
            msg += "\n" + text;

            // Sent with no callback, so the outcome is not observed here.
            TwHttpUtils.getInstance().post().url(SDKERRORLOG_URL)
                    .addParams("msg", msg)
                    .addParams("type", errtype + "")
                    .addParams("error_time", String.valueOf(System.currentTimeMillis()))
                    .build()
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步请求上传错误信息
     *
     * @param className 类名
     * @param log       消息内容
     */
    private int syncErrorUpInfoData(String className, String log) {
        try {
            // Type is fixed to 3, the ERR_FATAL value, and unlike the deprecated path no app or
            // device fields are added.
            Response response = TwHttpUtils.getInstance().post()
                    .url(SDKERRORLOG_URL)
                    .addParams("msg", log)
                    .addParams("type", "3")
                    .addParams("error_time", String.valueOf(System.currentTimeMillis()))
                    .build().syncWithOkhttp();
            // The response is closed before its code is read; the status line does not need the
            // body, so any status, including server errors, is returned as is.
            if (response != null) {
                response.close();
                return response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no response came back or an exception was thrown.
        return -1;
    }

    /**
     * CLASS retention keeps the annotation in class files but not at run time, so it only marks
     * which int codes upInfoToServer accepts.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderErrType {
        /**
         * The test code 101 sits outside the 1 to 5 range of the other codes.
         */
        int ERR_CUSTOM_TEST = 101;
        int ERR_FATAL = 3;//其它致命错误
        int ERR_LOGIN = 1;//登陆错误
        int ERR_PAY = 2;//订单错误
        int ERR_ZFB_PAY = 5;//支付宝支付错误
        int ERR_ZFB_PAY_CANCEL = 4;//支付宝支付取消
    }


}
