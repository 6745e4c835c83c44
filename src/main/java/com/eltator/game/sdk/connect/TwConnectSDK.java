/*
 * Bridges a game activity to the SDK's login, payment, exit and lifecycle services, choosing
 * between the SDK's own screens and a channel plugin by the channel id held in
 * TwBaseInfo.gChannelId. Startup runs initSDK, then on Android 10+ waits for the device-identifier
 * callback, then init, then the backup-domain lookup, then initConfig, which fixes the login
 * platform flag that sdkLogin, sdkExit and sdkLogout read. Payment runs sdkPay, then getOrder,
 * then setOrderInfo, then doPay on the UI thread, then eltatorPay or the plugin's pay. Results
 * come back as numeric codes through TWSDK into mSDKListener, which forwards them to the game's
 * TwSDKCallBack. The Activity lifecycle methods near the end forward to TWSDK and to the log
 * reporter.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.order.GetOrderResult;
import com.eltator.game.sdk.order.TWOrder;
import com.eltator.game.sdk.order.TWOrderUtils;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.utils.TWRSAUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.dialog.ShowDefaultDialog;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.model.ChackAccountUpgradeBean;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.MDIDHelper;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.EltatorManage;
import com.eltator.gamesdk.versionupdates.VersionUpdateManager;
import com.eltator.gamesdk.widget.LiveChatView;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.worker.TwWorker;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.eltator.twsdk.ZFTSdk;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * Lazily created singleton with no locking, so the first call to getInstance is expected to come
 * from a single thread.
 */
public class TwConnectSDK {

    /**
     * Static and set only in init, after the permission check; the listener calls it without a
     * null check, so init must finish before any result code arrives.
     */
    private static TwSDKCallBack mSDKCallBack;
    private static TwConnectSDK mInstance;
    /**
     * Holds the params accepted by sdkPay; doPay replaces them with the same object after the
     * order id and server extension are copied in.
     */
    private TWPayParams mPayParams;
    /**
     * Assigned in init only after the permission check passes; pay results are posted on its UI
     * thread and login error dialogs are shown on it.
     */
    private Activity mAcivity;
    private TwWorker mTwWorker;
    /**
     * Returns null until the retPayType request started by initConfig has answered.
     */
    public RetPayTypeBean getRetPayTypeBean() {
        return mRetPayTypeBean;
    }

    private RetPayTypeBean mRetPayTypeBean;
    /**
     * Upper price limit checked in doPay: a price of 10001 is rejected with a toast, while 10000
     * goes through.
     */
    private final int mMaxPrice = 10000;

    /**
     * Registered via setAuthenticationCallBack and fired only by setAuthenticationSucc; a null
     * value makes that call a no-op.
     */
    private AuthenticationCallBack authenticationCallBack;

    public TWPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Created on first use; sdkPay starts it before the first order request.
     */
    public TwWorker getTwWorker() {
        if (mTwWorker == null) {
            mTwWorker = new TwWorker("TwWorker");
        }
        return mTwWorker;
    }

    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TwConnectSDK();
        }
        return mInstance;
    }

    /**
     * Built by initWebview; destroyed on logout (code 8) and in onDestroy, which also drops the
     * reference so a later initWebview builds a new one.
     */
    public LiveChatView liveChatView;

    /**
     * Both values are compared with the platform string returned by the server: "0" sends exit and
     * logout to the channel plugin, while "1" sends login and pay to the SDK's own screens.
     */
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";
    /**
     * An empty value means the login platform is not known yet; sdkLogin then fetches it again
     * instead of logging in.
     */
    private String mLoginPlatformFlag = "";

    /**
     * Blocks a second order request while one is in flight; sdkPay sets it, and the order
     * callbacks (onError, onNext) or a null order clear it.
     */
    private boolean isGetOrder = false;

    /**
     * 是否显示登录异常弹框
     */
    private boolean isShowDialogForLoginResultError = true;

    /**
     * Set when the user taps login before the platform is known, so that loginTypeResult starts
     * the login once the answer arrives; initConfig resets it.
     */
    private boolean clickFromLogin = false;

    /**
     * 初始化SDK
     */
    public void initSDK(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
        // On Android 10 and above, init is delayed until the helper reports the device
        // identifiers; if building or starting the helper throws, init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    @Override
                    public void MDIDValid(String oaid, String vaid, String aaid) {
                        // The OAID is stored globally before init runs, so requests made during
                        // init can use it; init is then moved to the UI thread because the
                        // callback may arrive on another thread.
                        TwBaseInfo.gOAId = oaid;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                init(activity, savedInstanceState, listener);
                            }
                        });

                    }
                });
                mdidHelper.start();
            } catch (Exception e) {
                init(activity, savedInstanceState, listener);
            }

        } else {
            init(activity, savedInstanceState, listener);
        }
    }

    private void init(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
        // When permissions are missing, only the settings dialog is shown and everything below is
        // skipped, so mAcivity, mSDKCallBack and the listener stay unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CheckNeedPermissionStateUtils.checkNeedPermissionState(activity)) {
            showPermissionRequestDialog(activity);
            return;
        }

        mAcivity = activity;
        int appid = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        String appkey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
        // A missing game id (read as 0) or an empty key shows a blocking dialog whose only button
        // finishes the activity, but initialization below still continues.
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\nappkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            Log.i("eltator", "appid : " + appid);
        }
        // setAppInfo runs first so TwControlCenter has the ids; the listener is registered before
        // the channel SDK starts, so its init results reach mSDKListener.
        setAppInfo(activity);
        initSafeManager(activity);
        mSDKCallBack = listener;
        TWSDK.getInstance().setSDKListener(mSDKListener);
        // 初始化渠道SDK
        if (isEltator()) {
            // For the SDK's own channels, ZFTSdk is created only when channel metadata exists;
            // other channels start the plugin through TWSDK.init.
            Object channel_id = FromMateDataUtils.getObjectFromMateData(activity, "ELTATOR_CHANNELID");
            if (channel_id != null) {
                Log.i("eltator", "init zftsdk");
                ZFTSdk.create(activity);
            } else {
                Log.i("eltator", "ELTATOR_CHANNELID is null");
            }
        } else {
            Log.e("eltator", "init thrid");
            TWSDK.getInstance().init(activity);
        }

        //初始化备份域名,然后在回调中进行SDK初始化
        BaseService.getDefault().initBackupDomain(activity, new BackupDomainCallBack() {
            @Override
            public void initBackupDomainError(int ret, String msg) {
                initConfig(activity, savedInstanceState);
            }

            @Override
            public void initBackupDomainSucc(BackupDomainBean result) {
                initConfig(activity, savedInstanceState);
            }
        });

    }

    private void initConfig(Activity activity, Bundle savedInstanceState) {
        // Runs once the domains are settled; clickFromLogin is cleared here so a stale tap from an
        // earlier run cannot trigger an automatic login.
        EltatorManage.getInstance().activateGame(activity);//激活游戏
        clickFromLogin = false;
        if (isEltator()) {
            // 贪玩渠道无需请求登录方式
            loginTypeResult(THIRDPLATFORM, activity);
        } else {
            getLoginType(activity);
        }
        //上报生命周期
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        //版本更新管理类
        VersionUpdateManager.getDefault().checkVersion(activity);
        //请求支付类型
        getPayType();
    }


    /**
     * 初始化安全库
     */
    private void initSafeManager(final Context context) {
        // Uses a dynamic InvocationHandler as the callback; only "onComplete" is acted on, and
        // every call returns null.
        SafeLibUtil.env(context, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] objects) {
                switch (method.getName()) {
                    case "onComplete":
                        if (objects != null) {
                            try {
                                // The first callback argument is RSA-encrypted, then URL-encoded
                                // as UTF-8 into TwBaseInfo.gDes, and the simulator check starts
                                // only after that value is stored.
                                TwBaseInfo.gDes = URLEncoder.encode(TWRSAUtils.encryptWithDefault(objects[0].toString()), "utf-8");
                                /**
                                 * 检测虚拟机或者作弊器
                                 */
                                EltatorManage.getInstance().seekSimulator(context);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    /**
     * sdk初始化之后就去请求支付类型
     */
    private void getPayType() {
        // Only onNext is overridden, so when the request fails mRetPayTypeBean stays null.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("retPayType")
                .build()
                .execute(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
                    @Override
                    protected void onNext(RetPayTypeBean t) {
                        mRetPayTypeBean = t;
                    }
                });
    }

    private void initWebview() {
        // Builds the chat view once, on the global context, and keeps it for reuse.
        if (liveChatView == null) {
            liveChatView = new LiveChatView(TwBaseInfo.gContext);
        }

    }

    /**
     * 检查是否有未完成的账号升级
     */
    protected void chackAccountUpgrade() {
        // The uid stays "" when there is no user or its id is 0, and phpsessid becomes "" when
        // there is no user or the token is empty.
        String uid = "";
        if (TWSDK.getInstance().getUser() != null) {
            if (TWSDK.getInstance().getUser().getUserID() != 0) {
                uid = TWSDK.getInstance().getUser().getUserID() + "";
            }
        }
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", TWSDK.getInstance().getUser() == null ? "" : TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ? "" : TWSDK.getInstance().getUser().getToken())
                .addParams("uid", uid)
                .build()
                .execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                    }

                    @Override
                    protected void onNext(ChackAccountUpgradeBean t) {
                        // The state is stored in a global flag for other parts of the SDK to read;
                        // errors are ignored and the flag is left unchanged.
                        TwBaseInfo.isHaveAccountUpgrade = t.getState();
                    }
                });
    }

    /**
     * 公告信息
     */
    public void startAnnouncementDia() {
        // The username is sent as "" before login, so the request also works during
        // initialization.
        String uname = "";
        if (TWSDK.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername())) {
                uname = TWSDK.getInstance().getUser().getUsername();
            }
        }
        TwHttpUtils.getInstance().postDATAS_URL()
                .addDo("news")
                .addParams("device_id", Util.getDeviceParams(TWSDK.getInstance().getContext()))
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    protected void onNext(final ShowPopImgData results) {
                        Log.e("eltator", "公告结果已获取");
                        // The dialog appears only when show equals 1, and it casts
                        // TwBaseInfo.gContext to Activity, so that context must be an Activity
                        // here.
                        if (results.getShow() == 1) {
                            TwNoticeBeforeLoginDialog twNoticeDialog = new TwNoticeBeforeLoginDialog();
                            twNoticeDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), results.getUrl());
                            return;
                        }
                        Log.e("eltator", "no news");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Log.e("eltator", "no news");
                    }
                });
    }


    /**
     * 设置游戏参数
     */
    private void setAppInfo(Activity activity) {
        // Every value comes from manifest metadata; a missing or zero channel id falls back to 67,
        // the same default isEltator uses, so both agree on the channel.
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID") + "");
        appInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
        int channel_id = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        appInfo.setChannelId((channel_id == 0 ? 67 : channel_id) + "");
        appInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
        appInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
        appInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));
        TwControlCenter.getInstance().inital(appInfo);
    }

    /**
     * 访问接口请求登录方式
     */
    private void getLoginType(final Activity activity) {
        // Asks the platform-state endpoint which login platform this channel uses; the answer goes
        // to loginTypeResult.
        TwHttpUtils.getInstance().post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .addDo("login")
                .addParams("json", "1")
                .addParams("platform", TwBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        loginTypeResult(result.getPlatform(), activity);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure mLoginPlatformFlag stays empty, so the next sdkLogin shows
                        // the wait toast and requests the type again.
                        LogReportUtils.getDefault().onLoginErrorReport(101,
                                0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    private void loginTypeResult(String platform, Activity activity) {
        // Code 1 ("init success") is sent from here only when the flag is "1" or the channel is
        // one of the SDK's own; in other cases no init result is sent by this method.
        mLoginPlatformFlag = platform;
        startAnnouncementDia();
        Log.i("eltator", "mLoginPlatformFlag is " + mLoginPlatformFlag);
        if (mLoginPlatformFlag.equals(TWPLATFORM) || isEltator()) {
            TWSDK.getInstance().onResult(1, "init success");
            Log.i("eltator", "mLoginPlatformFlag is TW_PLATFORM");
        }
        // Finishes a login the user asked for during initialization, but only when the server gave
        // a non-empty platform.
        if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
            sdkLogin(activity);
        }
    }

    /**
     * 登录
     */
    public void sdkLogin(Activity activity) {
        // Taps within 300 ms of the last one are dropped before any other check, including the
        // initialization wait.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("eltator", "多次点击，返回...................");
            return;
        }
        // Login cannot be routed before the platform is known, so the request is remembered in
        // clickFromLogin and the type is fetched again.
        if (TextUtils.isEmpty(mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
            clickFromLogin = true;
            getLoginType(activity);
            return;
        }

        Log.i("eltator", "TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);
        // Routing, traced: channel "67" always uses qudaoLogin; channel "5" with flag "1" also
        // uses qudaoLogin; channel "1" with the boolean metadata off and gEltatorLogo "0" uses
        // eltatorLogin; channel "5" with flag "0" goes to the plugin's login.
        if (TwBaseInfo.gChannelId.equals("67") || (!isEltator() && mLoginPlatformFlag.equals(TWPLATFORM))) {
            qudaoLogin(activity);
        } else if (isEltator()) {
            Log.i("eltator", "is tencent : " + TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT"));
            //腾讯登录
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
                twTencentLogin(activity, TWPLATFORM);
            } else if (TwBaseInfo.gEltatorLogo.equals(TWPLATFORM)) {
                qudaoLogin(activity);
            } else {
                eltatorLogin(activity, TWPLATFORM);
            }
        } else {
            EltatorUser.getInstance().login();
        }
    }

    /**
     * These three helpers pass the activity and a flag or channel id straight to TwLoginControl,
     * which performs the actual login.
     */
    private void eltatorLogin(Activity activity, String flag) {
        TwLoginControl.getInstance().login(activity, flag);
    }

    private void twTencentLogin(Activity activity, String flag) {
        TwLoginControl.getInstance().twTencentLogin(activity, flag);
    }

    private void qudaoLogin(Activity activity) {
        TwLoginControl.getInstance().qudao_login(activity, TwBaseInfo.gChannelId);
    }

    /**
     * 付款
     */
    public void sdkPay(final Activity activity, final TWPayParams params) {
        // Requires a logged-in user with a non-empty token; after setUserInfoNull the user object
        // still exists but its token is "", so payment is refused here.
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }
        // A null params object is ignored with no message and no result code.
        if (params != null) {
            if (IsFastClickUtils.isFastClick(300)) {
                Log.e("eltator", "多次点击，返回...................");
                return;
            }
            if (!getTwWorker().isStarted()) {
                getTwWorker().start();
            }
            // Only one order may be pending; mPayParams is replaced only when a new order actually
            // starts.
            if (!isGetOrder) {
                mPayParams = params;
                isGetOrder = true;
                getOrder(activity, params);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }

        }
    }

    /**
     * Passes extra data straight to TWSDK, which hands it to the channel plugin.
     */
    public void extraChanged(int type, String extra, Bundle bundle) {
        TWSDK.getInstance().extraChanged(type, extra, bundle);
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    /**
     * Does nothing until a callback has been registered via setAuthenticationCallBack.
     */
    public void setAuthenticationSucc(int ret, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(ret, msg);
        }
    }

    /**
     * 获取订单号
     *
     * @param activity
     * @param payParams
     */
    public void getOrder(final Activity activity, final TWPayParams payParams) {
        // The uid stays 0 without a user; the saved state is read with key uid plus "_FCM", so uid
        // 1234 reads "1234_FCM", and it defaults to 0 before being sent as namecheck.
        int uid = 0;
        try {
            //生成sign
            String sign = TWOrderUtils.generateSign(activity, TWSDK.getInstance().getUser(), payParams);
            if (TWSDK.getInstance().getUser() != null) {
                uid = TWSDK.getInstance().getUser().getUserID();
            }
            //读取本地保存的防沉迷状态
            int fcm = (int) SPUtils.get(activity, uid + "_FCM", 0);
            TwHttpUtils.getInstance().postURL_ORDER_URL()
                    .addParams("userID", String.valueOf(uid))
                    .addParams("payInfo", payParams.getPayInfo())
                    .addParams("productID", payParams.getProductId())
                    .addParams("productName", payParams.getProductName())
                    .addParams("productDesc", payParams.getProductDesc())
                    .addParams("money", "" + payParams.getPrice() * 100)
                    .addParams("roleID", "" + payParams.getRoleId())
                    .addParams("roleLevel", "" + payParams.getRoleLevel())
                    .addParams("sdkversion", "4.3.6")
                    .addParams("roleName", payParams.getRoleName())
                    .addParams("serverID", payParams.getServerId())
                    .addParams("serverName", payParams.getServerName())
                    .addParams("extension", URLEncoder.encode(payParams.getExtension(), "utf-8"))
                    .addParams("devicebrand", SystemUtil.getDeviceBrand())
                    .addParams("model", SystemUtil.getSystemModel())
                    .addParams("mnos", "" + SystemUtil.getNetwordType(TwBaseInfo.gContext))
                    .addParams("systemversion", SystemUtil.getSystemVersion())
                    .addParams("ratio", "" + TWHttpUtils.getIntFromMateData(activity, "ELTATOR_RATIO"))
                    .addParams("systemversion", SystemUtil.getSystemVersion())
                    .addParams("sign", sign)
                    .addParams("namecheck", String.valueOf(fcm))
                    .build()
                    .execute(new Callback<GetOrderResult>(GetOrderResult.class) {
                        @Override
                        protected void onError(int ret, String msg) {
                            // ISPAYCALLBACK is set false before code 11 is sent, so
                            // isEltatorPayCallBack does not drop this failure result on the SDK's
                            // own channels.
                            isGetOrder = false;
                            ToastUtils.toastShow(activity, "下单失败，请重试");
                            LogReportUtils.getDefault().doPayErrorReport("下单失败", "", msg);
                            Constants.ISPAYCALLBACK = false;
                            TWSDK.getInstance().onResult(11, "pay fail");
                        }

                        @Override
                        public void onErrorData(GetOrderResult getOrderResult) {
                            // Only acts when the error response carries data; the playero field
                            // chooses between the dialog and a forced logout, and any other value
                            // does nothing.
                            if (getOrderResult.getData() != null) {
                                // 显示防沉迷弹窗
                                if (!TextUtils.isEmpty(getOrderResult.getPlayero()) && getOrderResult.getPlayero().equals("dialog")) {
                                    TwAntiOauthNoticeDialog.show(activity, getOrderResult.getData().getAntiOauthContent(), getOrderResult.getData().getMsge());
                                    //用户异常下线或停用
                                } else if (!TextUtils.isEmpty(getOrderResult.getPlayero()) && (getOrderResult.getPlayero().equals("user_logout") || getOrderResult.getPlayero().equals("app_logout"))) {
                                    ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                    TwAPI.getInstance().logout(activity);
                                }
                            }
                        }

                        @Override
                        protected void onNext(GetOrderResult result) {
                            // The guard is cleared before setOrderInfo, so a null order inside it
                            // clears it again without harm.
                            isGetOrder = false;
                            setOrderInfo(activity, payParams, result.getData());
                        }

                        @Override
                        public void onFailShowOnUi(int ret, String msg) {
                            super.onFailShowOnUi(ret, msg);
                            // The dialog is skipped when the activity is gone or finishing,
                            // because showing a fragment on it could throw.
                            if (activity != null && !activity.isFinishing()) {
                                String showMsg = "亲爱的玩家，您好！下单异常，如有需要请联系客服\n错误码：" + ret + "\n" + msg;
                                TwCommomDialog.getDefault().setContent(showMsg).setDiaCancelable(true).setShowOneBtn(true)
                                        .setLiftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    TwCommomDialog.getDefault().dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .show(activity.getFragmentManager(), "onAuthResult");
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("eltator", "getOrder::" + e.getMessage());
        }
    }

    /**
     * 设置订单信息
     *
     * @param activity
     * @param params
     * @param order
     */
    private void setOrderInfo(final Activity activity, final TWPayParams params, TWOrder order) {
        // Copies the server's order id and extension into the caller's params object, then runs
        // doPay on the UI thread because doPay shows a dialog.
        if (order != null) {
            params.setOrderID(order.getOrderID());
            params.setExtension(order.getExtension());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, params);
                }
            });
        } else {
            isGetOrder = false;
        }
    }

    /**
     * 支付
     *
     * @param activity
     * @param params
     */
    private void doPay(final Activity activity, final TWPayParams params) {
        // Reads the username from TWSDK without a null check, which relies on the logged-in check
        // already done in sdkPay.
        mPayParams = params;
        TwLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        TwHttpUtils.getInstance().post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .addDo("pay")
                .addParams("json", "1")
                .addParams("uname", TWSDK.getInstance().getUser().getUsername())
                .addParams("platform", TwBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform result) {
                        Log.i("eltator", "result: " + result.getPlatform());
                        // The limit is checked only after the server answers, so the platform
                        // request is sent even for prices over mMaxPrice.
                        if (params.getPrice() > mMaxPrice) {
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                            return;
                        }
                        // The SDK's own channels and a server platform of "1" both use eltatorPay;
                        // every other case goes to the channel plugin's pay.
                        if (isEltator() || result.getPlatform().equals(TWPLATFORM)) {
                            eltatorPay(activity, result, params);
                            return;
                        }
                        if (!isEltator()) {
                            EltatorPay.getInstance().pay(params);
                        } else {
                            EltatorPay.getInstance().pay(params);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }

                    @Override
                    public void onErrorData(int code, String msg, String url, String mParameters) {
                        LogReportUtils.getDefault().doPayErrorReport(msg, url, mParameters);
                    }
                });
    }

    private void eltatorPay(Activity activity, WxPlatform result, TWPayParams params) {
        // Payment starts only when the real-name check returns false; "1" uses newPay and any
        // other platform uses pay, while the bind-phone dialog runs in every case.
        if (!TwAuthenticationNoticeDialog.checkAuthenticationBeforePay(activity)) {
            if (result.getPlatform().equals(TWPLATFORM)) {
                TwControlCenter.getInstance().newPay(activity, params);
            } else {
                TwControlCenter.getInstance().pay(activity, params);
            }
        }
        BindPhoneSwitchManager.getDefault().showdialog(activity, 2);
    }

    /**
     * 游戏里面呼出游戏中心
     */
    public void startGameCenter() {
        Log.i("eltator", "startGameCenter");
        // Only channel plugins open a game center; on the SDK's own channels this method only
        // logs.
        if (!isEltator()) {
            EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
            return;
        }
    }

    public void sdkExit(Activity activity) {
        Log.i("eltator", "exit");
        // isSupportExit is false on the SDK's own channels, so the condition reduces to not own
        // channel and flag "0"; the SDK's own channels always take the else branch.
        if ((!isEltator() || isSupportExit()) && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("eltator", "isSupportExit");
            EltatorUser.getInstance().exit();
        } else {
            Log.i("eltator", "onResultExit");
            // With the exit-dialog metadata set, code 34 is sent only when the player confirms in
            // the dialog; without it, code 34 is sent at once and the game gets
            // onExitResult(true).
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_EXIT_SDK);
                TwAPI.getInstance().exit(activity, new TwExitDiglogFragment.TwExitListener() {
                    @Override
                    public void exitSuccess(int resultCode) {
                        TWSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                TWSDK.getInstance().onResult(34, "exit success");
            }
        }
    }

    public void sdkLogout(Activity activity) {
        Log.i("eltator", "logout");
        // The SDK's own channels, or any flag other than "0", log out on the server; with flag "0"
        // on other channels the plugin handles logout.
        if (isEltator() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("eltator", "logout game inner");
            TwLoadingDialog.showDialogForLoading(activity, "正在注销", true);
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // Code 8 runs the listener's logout handling first; the user is then
                            // cleared and a LogoutEvent is posted to EventBus subscribers.
                            TWSDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                            EventBus.getDefault().post(new LogoutEvent());
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            super.onError(ret, msg);
                            // Both failure paths close the loading dialog and send no logout
                            // result code.
                            TwLoadingDialog.cancelDialogForLoading();
                        }

                        @Override
                        public void onFailure(int ret, String msg) {
                            super.onFailure(ret, msg);
                            TwLoadingDialog.cancelDialogForLoading();
                        }
                    });
        } else {
            EltatorUser.getInstance().logout();
        }
    }

    private boolean isSupportExit() {
        // Asks the plugin whether it supports "exit"; on the SDK's own channels the answer is
        // always false.
        if (!isEltator()) {
            return EltatorUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * Static and callable before init; it fills gChannelId from metadata on first use, defaulting
     * 0 to 67. For example, metadata 0 gives "67", which is true, while metadata 5 gives "5",
     * which is false.
     */
    public static boolean isEltator() {
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int value = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            value = value == 0 ? 67 : value;
            TwBaseInfo.gChannelId = Integer.toString(value);
        }
        return TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68");
    }

    /**
     * Returns true, which makes the listener drop the code, only for pay codes 10, 11 and 33 on
     * the SDK's own channels while ISPAYCALLBACK is set.
     */
    private boolean isEltatorPayCallBack(int pcode) {
        if (isEltator() && (pcode == 10 || pcode == 33 || pcode == 11)) {
            return Constants.ISPAYCALLBACK;
        }
        return false;
    }

    /**
     * Maps TWSDK result codes to the game callback: 1 and 2 are init, 8 is logout with cleanup, 34
     * is exit, 10, 11 and 33 are pay, 36 is extension data and 37 is logout without cleanup; other
     * codes are ignored.
     */
    private TWSDKListener mSDKListener = new TWSDKListener() {
        @Override
        public void onResult(final int pcode, final String info) {
            Log.i("eltator", "code : " + pcode + ",message : " + info);
            if (isEltatorPayCallBack(pcode)) {
                Log.e("eltator", "pay not callback,return");
                return;
            }
            switch (pcode) {
                case 1:
                case 2:
                    //初始化结果
                    mSDKCallBack.onInitResult(pcode);
                    break;
                case 8:
                    //注销
                    if (TwBaseInfo.gContext != null) {
                        // Turning off automatic login in shared preferences keeps the next start
                        // from signing the old account back in.
                        SPUtils.put(TwBaseInfo.gContext, "isautologin", false); //清空自动登录信息
                    }
                    TwFloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(pcode);
                    LogReportUtils.getDefault().onLogoutResult();
                    //销毁客服
                    if (liveChatView != null)
                        liveChatView.onDestroy();
                    break;
                case 34:
                    //退出游戏
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("eltator", "退出异常");
                    }

                    break;
                case 10:
                case 11:
                case 33:
                    // Setting the flag before delivery means that, on the SDK's own channels,
                    // later pay codes are dropped until something sets it false again, as the
                    // order error path does.
                    Constants.ISPAYCALLBACK = true;
                    try {
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(pcode);
                                // Only a successful payment (code 10) starts the bind-phone check,
                                // and it runs on the UI thread after the game has been told.
                                if (pcode == 10) {
                                    //支付成功后检查绑定手机
                                    BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mAcivity, 3);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 36:
                    // Wraps the raw info string with the current channel id before giving it to
                    // the game.
                    ExtensionBean extensionBean = new ExtensionBean(TwBaseInfo.gChannelId, info);
                    mSDKCallBack.onExtension(extensionBean);
                    break;
                case 37:
                    // Unlike code 8, this forwards the logout without clearing the user, the float
                    // view or auto-login.
                    mSDKCallBack.onLogoutResult(pcode);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TwUser authResult, boolean isAllowCallbackToCp) {
            if (authResult != null) {
                if (isAllowCallbackToCp) {
                    mSDKCallBack.onLoginResult(authResult);
                }
                if (isEltator()) {
                    BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mAcivity, 1);
                    chackAccountUpgrade();
                }
            } else {
                // A null result is only reported to the log service; the game receives no
                // callback.
                LogReportUtils.getDefault().onLoginErrorReport(101,
                        0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };

    private void setUserInfoNull() {
        // Clears the fields in place instead of dropping the user, so getUser() stays non-null
        // after logout while its token and id read as empty and 0.
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension("");
            TWSDK.getInstance().getUser().setSdkUserID("");
            TWSDK.getInstance().getUser().setSdkUserName("");
            TWSDK.getInstance().getUser().setToken("");
            TWSDK.getInstance().getUser().setUserID(0);
            TWSDK.getInstance().getUser().setUsername("");
            TWSDK.getInstance().getUser().setSuc(false);
        }
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("eltator", "requestCode : " + requestCode);
        Log.e("eltator", "resultCode : " + resultCode);
        // Handled only while the pay dialog flag is set and only for channels "1" and "68", so
        // channel "67" skips it.
        if (Constants.TWPAYDIALOGSHOWING
                && (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68"))) {

            if (data == null) {
                Log.i("eltator", "data == null");
                return;
            }

            String payResult = "";
            int payCode = 10033;
            // Reads the "resultCode" extra first and falls back to "pay_result" when it is empty.
            String respCode = data.getStringExtra("resultCode");
            Log.i("eltator", "requestCode : " + requestCode);
            Log.i("eltator", "resultCode : " + resultCode);
            Log.i("eltator", "respCode : " + respCode);
            if (TextUtils.isEmpty(respCode)) {
                respCode = data.getStringExtra("pay_result");
            }
            // Traced: "SUCCESS" in any case gives 10; "cancel", an empty value or exactly "NOTPAY"
            // gives 33; "fail" gives 11 but sends no result code; any other string posts payCode
            // 10033 with an empty message.
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                payResult = "支付成功";
                payCode = 10;
                TWSDK.getInstance().onResult(10, "pay success");
            } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")) || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                TWSDK.getInstance().onResult(33, "pay cancel");
                payResult = "支付取消";
                payCode = 33;
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                payResult = "支付失败";
                payCode = 11;
            }
            EventBus.getDefault().post(new PayResultEvent(payCode, payResult));
        }

    }

    /**
     * 生命周期回调
     */
    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * The pay result is read before TWSDK forwards the activity result to the channel plugin.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        TWSDK.getInstance().onStart();
    }

    public void onPause() {
        TWSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        TWSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        TWSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        TWSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    /**
     * Clears the chat view reference after destroying it, so a later initWebview builds a fresh
     * one.
     */
    public void onDestroy() {
        TWSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
        if (liveChatView != null)
            liveChatView.onDestroy();
        liveChatView = null;
    }

    public void onRestart() {
        TWSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance().onConfigurationChanged(newConfig);
        // Only the SDK's own channels show the float view, so only they reposition it after a
        // configuration change.
        if (isEltator()) {
            TwFloatView.getInstance().floatViewToGo();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * 展示登录异常弹窗
     */
    public void showErrorAuthResult(final int ret, String msg) {
        // The float view is always removed; the toast is skipped for code 70, and the dialog
        // appears only when allowed and not already added, visible or being removed, so repeated
        // errors do not stack.
        TwFloatView.getInstance().onDestroyFloatView();
        if (ret != 70) {
            ToastUtils.toastLongShow(mAcivity, msg);
        }
        if (isShowDialogForLoginResultError && !TwCommomDialog.getDefault().isAdded()
                && !TwCommomDialog.getDefault().isVisible()
                && !TwCommomDialog.getDefault().isRemoving()) {

            TwCommomDialog.getDefault().setContent("亲爱的玩家，您好！登录异常[" + ret + ":" + msg + "]，请尽快联系客服协助解决。")
                    .setShowOneBtn(true)
                    .setDiaCancelable(false)
                    .setClickTitleListern(new View.OnClickListener() {
                        // Counts title taps: each tap within 600 ms of the last adds one, the
                        // fourth shows a warning and the sixth deletes the local agent and site
                        // ids. A gap of 600 ms or more resets both values to 0, so that tap does
                        // not count.
                        public long startClickTime = 0;
                        int n = 0;

                        @Override
                        public void onClick(View v) {
                            long nextClickTime = System.currentTimeMillis();
                            if (startClickTime <= 0) {
                                startClickTime = System.currentTimeMillis();
                                n++;
                            } else {
                                if (nextClickTime - startClickTime < 600) {
                                    startClickTime = System.currentTimeMillis();
                                    n++;
                                    if (n == 6) {
                                        FileManagerUtils.delLocalAgentId(mAcivity);
                                        FileManagerUtils.delLocalSiteId(mAcivity);
                                        Toast.makeText(mAcivity, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                        TwCommomDialog.getDefault().dismiss();
                                    } else if (n == 4) {
                                        Toast.makeText(mAcivity, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    startClickTime = 0;
                                    n = 0;
                                }
                            }
                        }
                    })
                    .show(mAcivity.getFragmentManager(), "onAuthResult");
        }
    }

    /**
     * Set to false to stop showErrorAuthResult from showing its dialog; the toast still appears.
     */
    public void setShowDialogForLoginResultError(boolean showDialogForLoginResultError) {
        isShowDialogForLoginResultError = showDialogForLoginResultError;
    }


    /**
     * The button opens this app's system settings page and then ends the process with
     * System.exit(0), so the game must be started again after permissions are granted.
     */
    private void showPermissionRequestDialog(final Activity activity) {
        ShowDefaultDialog
                .getDefault()
                .setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity))
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, 200);
                            TwCommomDialog.getDefault().dismiss();
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setTitle("缺少权限")
                .setShowOneBtn(true)
                .show(activity.getFragmentManager(), "onAuthResult");
    }

}
