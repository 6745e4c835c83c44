package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton holding the SDK params, the logged-in user and the listener lists. App
 * and Activity lifecycle calls are fanned out to the registered callbacks.
 */
public class TWSDK {

    private static TWSDK instance;
    private static final String APP_PROXY_NAME = "ELTATOR_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";
    public TWSDKParams developInfo;
    private Activity context;


    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;//拓展回调
    /**
     * 应用信息
     */
    public Application application;
    private Bundle metaData;


    private TWSDK() {
    }

    /**
     * Created lazily on the first call.
     */
    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public TWSDKParams getSDKParams() {
        return developInfo;
    }

    private String sdkUserID = null;



    private TwUser user = null;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private List<TWSDKListener> listeners = new ArrayList<>();

    private List<TWActivityCallback> activityCallbacks = new ArrayList<>(1);

    private List<TWApplicationListener> applicationListeners = new ArrayList<>(2);

    private LoginForResultListern loginForResultListern;


    public void setSDKListener(TWSDKListener listener) {
        // Null and duplicate listeners are ignored. Registered listeners are notified in
        // registration order.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }


    public void setActivityCallback(TWActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        // Falls back to ContextHolder's context when onAppCreate has not run yet. The cast assumes
        // that context is the Application.
        if (application == null) {
            application = (Application) ContextHolder.getContext();
        }
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public TwUser getUser() {
        return user;
    }

    public void setUser(TwUser user) {
        this.user = user;
    }

    /**
     * 应用启动时调用
     */
    public void onAppCreate(Application application) {
        // Stored before anything else, so getApplication returns it without the fallback.
        this.application = application;
        ContextHolder.init(application);

        TwCrashHandler crashHandler = TwCrashHandler.getInstance();
        crashHandler.init(application);

        // JLibrary is set up only on Android 10 (Q) and above. A failure is only logged, and
        // startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(application);
            } catch (Exception e) {
				TwLogUtils.e(e.getMessage());
            }
        }

        // Proxies were created in onAppAttachBaseContext, which runs earlier. The list is empty
        // when the meta-data has no proxy entry.
        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyCreate();
        }

        LogReportUtils.getDefault().initLogReport(application);
    }


    public void onAppAttachBaseContext(Application application, Context context) {
        // Cleared first so that a repeated attach does not register the same proxies twice.
        applicationListeners.clear();
        developInfo = TWPluginFactory.getInstance().getSDKParams(context);
        metaData = TWPluginFactory.getInstance().getMetaData(context);

        // The meta-data value is a comma-separated list of class names, with empty entries
        // skipped. For example, "a.B,,.C" yields two proxies.
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    Log.d("eltator", "add a new application listener:" + proxy);
                    TWApplicationListener listener = newApplicationInstance(proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyAttachBaseContext(context);
        }
    }


    /**
     * 当配置发生变化时调用
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (TWApplicationListener lis : applicationListeners) {
            lis.onTwProxyConfigurationChanged(newConfig);
        }
    }

    private TWApplicationListener newApplicationInstance(String proxyAppName) {
        if (proxyAppName == null || proxyAppName.trim().length() == 0) {
            return null;
        }
        // A leading dot is resolved against DEFAULT_PKG_NAME, so ".Foo" becomes "com.a.b.c.a.Foo".
        if (proxyAppName.startsWith(".")) {
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
        }
        try {
            Class<?> clazz = Class.forName(proxyAppName);
            // The class needs an accessible no-arg constructor. A class that does not implement
            // TWApplicationListener fails the cast with ClassCastException, which is not caught
            // here.
            return (TWApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any of the caught load failures returns null, and the caller skips that proxy.
        return null;
    }

    /**
     * sdk 初始化
     */
    public void init(Activity context) {
        this.context = context;

        // Both inits share one try block. If the user plugin throws, the pay plugin is not
        // initialised, and init still returns normally.
        try {

            EltatorUser.getInstance().init();

            EltatorPay.getInstance().init();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 运行在主线程
     */
    public void runOnMainThread(Runnable runnable) {
        // mainThreadHandler is set at construction and never reassigned, so the runnable is always
        // posted. It runs later even when this is called on the main thread.
        if (mainThreadHandler != null)
            mainThreadHandler.post(runnable);
        else if (context != null)
            context.runOnUiThread(runnable);
    }

    /**
     * 获取当前绑定 Activity 对象
     */
    public Activity getContext() {
        return this.context;
    }

    /**
     * SDK 的响应回调
     */
    public void onResult(int code, String msg) {
        for (TWSDKListener listener : listeners) {
            listener.onResult(code, msg);

        }

    }

    public void onLoginResultQudao(String result, boolean isAllowCallbackToCp){

        // An empty channel makes onLoginResult fall back to TwBaseInfo.gChannelId.
        onLoginResult(result, "", isAllowCallbackToCp);
    }

    /**
     * 渠道登录结果回调
     */
    public void onLoginResult(String result, String channel) {
        onLoginResult(result, channel, true);
    }

    public void onLoginResult(String result, String channel, boolean isAllowCallbackToCp) {

        // Every login result resets the account-update flag to false.
        if (TWConstants.ISUPDATA_ACCOUNT) {
            TWConstants.ISUPDATA_ACCOUNT = false;
        }

        // If decoding fails, the raw result is used. The decoded form goes into the signature,
        // while the raw form is posted as "extension".
        String decoderesult = result;
        try {
            decoderesult = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channel)) {
            channel = TwBaseInfo.gChannelId;
        }
        final String mTencentControlChannel = channel;

        StringBuilder sb = new StringBuilder();
        // The signature input has no separators, and the app key is appended at the end. For
        // example, appID=1channelID=2extension=xKEY is hashed with MD5 and lowercased.
        sb.append("appID=").append("" + TwBaseInfo.gAppId).append("channelID=").append(channel)
                .append("extension=").append(decoderesult).append(TwBaseInfo.gAppKey);

        String sign = TWEncryptUtils.md5(sb.toString()).toLowerCase();

        PostFormBuilder formBuilder = TwHttpUtils.getInstance()
                .postURL_GETTOKEN()
                .addParams("appID", "" + TwBaseInfo.gAppId)
                .addParams("channelID", channel)
                .addParams("extension", result)
                .addParams("sign", sign);

        // Channels other than eltator ask the server to force a check.
        if (!TwConnectSDK.isEltator()) {
            formBuilder.addParams("isForceCheck", "1");
        }
        // isAllowCallbackToCp also decides whether the progress dialog is shown.
        // TwBaseInfo.gContext must be an Activity for this cast.
        formBuilder.isShowprogressDia(isAllowCallbackToCp, (Activity) TwBaseInfo.gContext, "正在登录服务器")
                .build()
                .execute(new Callback<GetTokenResult>(GetTokenResult.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        TwConnectSDK.getInstance().showErrorAuthResult(ret, msg);
                        if (loginForResultListern != null) {
                            loginForResultListern.onError(ret, msg);
                        }
                    }

                    @Override
                    public void onFailShowOnUi(int code, String msg) {
                        super.onFailShowOnUi(code, msg);
                        // Code 70 never produces a toast.
                        if (TwBaseInfo.gContext != null && code != 70) {
                            ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                        }
                    }

                    @Override
                    protected void onNext(GetTokenResult t) {
                        // The result listener is notified before onAuthResult, so it runs before
                        // the user is stored.
                        if (loginForResultListern != null) {
                            loginForResultListern.onSucceed(t);
                        }
                        // Login and retention reports are sent only for channel ids "1", "56" and
                        // "122".
                        if (t.getData() != null && TwBaseInfo.gChannelId != null &&
                                (TwBaseInfo.gChannelId.equals("1") ||
                                        TwBaseInfo.gChannelId.equals("56") ||
                                        TwBaseInfo.gChannelId.equals("122"))) {
                            LogReportUtils.getDefault().onLoginResult(t.getData().getUsername(), t.getData().getUserID() + "");
                            LogReportUtils.getDefault().onRetainedReport(t.getData().getUsername(), t.getData().getUserID() + "");
                        }
                        Log.e("eltator", "二次认证成功");
                        onAuthResult(t.getData(), mTencentControlChannel, isAllowCallbackToCp);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                        super.onErrorData(ret, msg, url, mParameters);
                        LogReportUtils.getDefault().onLoginErrorReport(1, ret, msg, url, mParameters);
                    }

                    @Override
                    public void onErrorReportCode(int code, String msg) {
                        super.onErrorReportCode(code, msg);
                    }
                });
    }

    /**
     * 显示登录中对话框后处理登录结果
     */
    public void onWXQQLoginResult(String result, String channelId) {
        // The dialog shown here is cancelled by onAuthResult on success, or by onError.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext, TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        onLoginResult(result, channelId);
    }

    /**
     * Each Activity lifecycle method below forwards to every TWActivityCallback in registration
     * order. The list is created at construction and never set to null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();

            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {

                callback.onCreate(savedInstanceState);

            }
        }


    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {

        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {

                callback.onPause();

            }
        }


    }

    public void onResume() {
        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }

            if (activityCallbacks.size() == 0) {
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }

    }

    public void onStop() {

        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }

    }

    public void onDestroy() {

        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {

        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {

            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }


    /**
     * 设置拓展回调
     */
    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }


    public void extraChanged(int channelid, String result, Bundle data) {
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(channelid, result, data);
        }
    }

    /**
     * Always cancels the loading dialog first. A null info leaves the previous user and sdkUserID
     * in place, but listeners are still called with null.
     */
    private void onAuthResult(TwUser info, String channel, boolean isAllowCallbackToCp) {
        TwLoadingDialog.cancelDialogForLoading();
        if (info != null) {
            sdkUserID = info.getSdkUserID();
            user = info;
            user.setSuc(true);
        }
        // The announcement is started whether or not authentication succeeded.
        TwConnectSDK.getInstance().startAnnouncementDia();
        if (getToketResultCallBack != null) {
            getToketResultCallBack.getTokenResult(info != null);
        }
        for (TWSDKListener listener : listeners) {
            listener.onAuthResult(info, isAllowCallbackToCp);
        }
        if (getToketResultCallBack != null && TWSDK.getInstance().getUser() != null) {
            if (info != null) {
                // This Tencent-channel step runs only when a token callback is registered and a
                // user is stored. A session parse failure is logged, and the float view is still
                // started.
                if (channel.equals(TwBaseInfo.gTencentMtype)) {
                    try {
                        TwBaseInfo.gSessionObj = JsonUtils.fromJson(TWSDK.getInstance().getUser().getExtension(), LoginReturn.class);
                    } catch (Exception e) {
                        Log.e("eltator", "类转换异常");
                        e.printStackTrace();
                    }
                    TwFloatView.getInstance().startFloatView((Activity) TwBaseInfo.gContext);
                }
            }
        }
    }

    private TWSDK.GetToketResultCallBack getToketResultCallBack;

    public void setGetToketResultCallBack(TWSDK.GetToketResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }

    /**
     * Reports whether token verification produced a user.
     */
    public interface GetToketResultCallBack {
        void getTokenResult(boolean isSuccess);
    }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.loginForResultListern = loginForResultListern;
    }


    /**
     * 设置是否展示登录验证错误提示对话框
     */
    public void setShowDialogForLoginResultError(boolean showDialogForLoginResultError) {
        TwConnectSDK.getInstance().setShowDialogForLoginResultError(showDialogForLoginResultError);
    }
}
