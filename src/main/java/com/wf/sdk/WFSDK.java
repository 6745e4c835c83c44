/*
 * Central singleton that takes a game from application start through SDK initialization and into
 * play, then relays results and lifecycle events. onAppAttachBaseContext loads the plugin info,
 * the SDK params and the metadata, and builds application listeners from the metadata; onAppCreate
 * forwards to them. initSDK stores the game activity and starts the user and pay plugins.
 * onInitResult then starts the chain of user agreement, then update check or permission request,
 * then OAID lookup, and ends in inGames. inGames uploads events and notifies the registered
 * WFISDKListener objects. Init, login, pay, logout and status results fan out to those listeners,
 * and activity lifecycle calls fan out to the registered WFIActivityCallback objects.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.dbevent.WFUploadEventRunable;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.plug.WFCrash;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.UserAgreementUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPermissionUtil;
import com.wf.sdk.utils.WFPermissionUtilForH5;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFCheckUpdateHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFGetActivitiesHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WFSDK {
  public boolean haveExit = false;
  /**
   * Created and posted by initTask; each call replaces the previous instance.
   */
  WFUploadEventRunable uploadEventRunable;
  private static WFSDK instance;
  private static String TAG = WFSDK.class.getSimpleName();
  /**
   * Guards onInitResult so the agreement and game-entry chain starts at most once; release sets it
   * back to false.
   */
  boolean isInit = false;
  // sdk 事件监听器
  private List<WFISDKListener> listeners;
  // 支付入口的窗口回调
  private List<WFIActivityCallback> payListActivityCallbacks;
  // 生命周期回调
  private List<WFIActivityCallback> activityCallbacks;
  // application监听器
  private List<WFIApplicationListener> applicationListeners;
  // 回调方handler
  private Handler mainThreadHandler;
  // 开发者信息配置
  private WFSDKParams developInfo;
  // meta配置
  private Bundle metaData;
  /**
   * Built in initTask on the activity's main looper and used only to post the event-upload
   * runnable.
   */
  private Handler handler;
  // 当前游戏主activity
  private Activity context;
  // 当前游戏主application
  private Application application;
  // 渠道
  private String channelNo;
  // 初始化结果对象
  private WFInitResult initResult;

  public Application getApplication() {
    return this.application;
  }

  public Activity getContext() {
    return this.context;
  }

  /**
   * activityCallbacks and applicationListeners are created here, but payListActivityCallbacks
   * stays null until setPayListActivityCallbacks is called, which is why the pay-list methods
   * null-check it. mainThreadHandler is tied to the main looper, so runOnMainThread works from any
   * thread.
   */
  private WFSDK() {
    listeners = new ArrayList<>();
    activityCallbacks = new ArrayList<>(1);
    applicationListeners = new ArrayList<>(2);
    mainThreadHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Lazily creates the shared instance on first call and returns that same object on every later
   * call.
   */
  public static WFSDK getInstance() {
    if (instance == null) {
      instance = new WFSDK();
    }
    return instance;
  }

  /**
   * Final step of the init chain; all work is posted to the main thread. Events are set up and
   * uploaded first. When neetUpdateApp is 1, only the app update check runs and this method does
   * not call initCallToCp; for any other value, the listeners are notified at once. The activities
   * list is fetched only when isActivities is 1.
   */
  private void inGames(WFInitResult initResult) {
    runOnMainThread(new Runnable() {
      public void run() {
        WFAppEvents.getInstance().init();
        WFSubmitExtraDataUtil.submitOrSaveData(1);
        WFSubmitExtraDataUtil.submitExtraData(null, 0);
        initTask();

        if (WFSDK.getInstance().getSDKParams().getInt("neetUpdateApp") == 1) {
          WFUpdateAppUtil.checkUpdate();
        } else {
          initCallToCp();
        }

        if (WFSDK.getInstance().getSDKParams().getInt("isActivities") == 1) {
          initActivitiesList(false, "");
        }
      }
    });
  }

  /**
   * Needs context to be set by initSDK or h5InitSDK first, because the handler is built from the
   * activity's main looper.
   */
  private void initTask() {
    handler = new Handler(context.getMainLooper());
    uploadEventRunable = new WFUploadEventRunable(handler, context);
    handler.post(uploadEventRunable);
  }

  /**
   * 同意用户协议后的回调处理
   */
  public void checkUserAgreementResult() {
    // A stored change_ck_account value of 1 skips the update window entirely and goes straight to
    // the permission step.
    int change_ck_account = WFSPUtil.getInt(WFSDK.getInstance().getApplication(), "change_ck_account", 0);
    if (change_ck_account == 1) {
      initRequestPermisson(initResult);
    } else {
      // The update window is skipped only when checkUpdate is neither Integer.MIN_VALUE nor 0. For
      // example, 1 goes to initRequestPermisson, while 0 or Integer.MIN_VALUE runs checkUpdate.
      if (Integer.MIN_VALUE != WFSDK.getInstance().getSDKParams().getInt("checkUpdate")
          && WFSDK.getInstance().getSDKParams().getInt("checkUpdate") != 0) {
        /**
         * 不弹出审核率/版本更新窗口
         */
        initRequestPermisson(initResult);
      } else {
        /**
         * 弹出审核率/版本更新窗口
         */
        checkUpdate(initResult, listeners);
      }
    }
  }

  /**
   * 检测版本更新
   * 
   * @param result
   * @param listeners
   */
  private void checkUpdate(WFInitResult result, List<WFISDKListener> listeners) {
    // Builds the request body from the app ids, the channel, the version code and the device id. A
    // JSONException is only printed, so the task still runs with whatever keys were added before
    // the failure. The init result and listener list are handed to the async task.
    Activity mContext = WFSDK.getInstance().getContext();
    JSONObject obj = new JSONObject();
    try {
      obj.put("a", WFSDK.getInstance().getSefSDKAppID());
      obj.put("b", WFSDK.getInstance().getSubSDKAppId());
      obj.put("c", WFSDK.getInstance().getCurrChannel());
      obj.put("d", WFDeviceUtil.getVersionCode(mContext));
      obj.put("e", WFDeviceUtil.getIMEI(mContext));
      WFLogUtil.iT(TAG, "request:" + obj.toString());
      WFLogUtil.iT(TAG, "VersionName:" + WFDeviceUtil.getVersionName(mContext));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    new WFCheckUpdateHttpAsyncTask<>(mContext, result, listeners).execute(obj);
  }

  /**
   * Prefers SDK_APPID_To_CP over SDK_APPID and returns 0 when neither is present. It reads
   * developInfo directly rather than through getSDKParams, so it returns the defaults until the
   * params have been loaded.
   */
  public int getSDKAppID() {
    if (developInfo != null && developInfo.contains("SDK_APPID_To_CP")) {
      return developInfo.getInt("SDK_APPID_To_CP");
    } else if (developInfo != null && developInfo.contains("SDK_APPID")) {
      return developInfo.getInt("SDK_APPID");
    } else {
      return 0;
    }
  }

  /**
   * 主包App_id,马甲包具有
   * 
   * @return
   */
  public int getSefSDKAppID() {
    if (developInfo != null && developInfo.contains("SDK_APPID")) {
      return developInfo.getInt("SDK_APPID");
    } else {
      return 0;
    }
  }

  /**
   * Defaults to 1 when unset, unlike the app and channel ids, which default to 0.
   */
  public int getSubSDKAppId() {
    if (developInfo != null && developInfo.contains("SDK_SUB_APPID")) {
      return developInfo.getInt("SDK_SUB_APPID");
    } else {
      return 1;
    }
  }

  /**
   * 当前渠道ID
   * 
   * @return
   */
  public int getCurrChannel() {
    if (developInfo != null && developInfo.contains("SDK_CHANNELID")) {
      return developInfo.getInt("SDK_CHANNELID");
    } else {
      return 0;
    }
  }

  /**
   * 子游戏渠道ID
   * 
   * @return
   */
  public int getSubChannelID() {
    if (developInfo != null && developInfo.contains("SDK_SUB_CHANNELID")) {
      return developInfo.getInt("SDK_SUB_CHANNELID");
    } else {
      return 1;
    }
  }

  /**
   * OL_HOST 配置地址
   * 
   * @return
   */
  public String getOLHost() {
    // A META-INF config value wins over the developInfo value. If neither exists, an empty string
    // is returned, so callers never get null.
    String configValue = WFSDKTools.get_META_INF_Configs(context, "OL_HOST");
    if (configValue == null) {
      if (developInfo != null && developInfo.contains("OL_HOST") && developInfo.getString("OL_HOST") != null) {
        return developInfo.getString("OL_HOST");
      }
      configValue = "";
    }
    return configValue;
  }

  public String getUserCenterUrl() {
    String configValue = WFSDKTools.get_META_INF_Configs(context, "UserCenterUrl");
    if (configValue == null) {
      if (developInfo != null && developInfo.contains("UserCenterUrl") && developInfo.getString("UserCenterUrl") != null) {
        return developInfo.getString("UserCenterUrl");
      }
      configValue = "";
    }
    return configValue;
  }

  /**
   * Returns the same value as getOLHost.
   */
  public String getSdkSwichUrl() {
    return getOLHost();
  }

  /**
   * 事件上传间隔
   * 
   * @return
   */
  public int getEventUploadInterval() {
    // Returns 3 when EVENT_INTERVAL is not configured.
    if (developInfo != null && developInfo.contains("EVENT_INTERVAL")) {
      return developInfo.getInt("EVENT_INTERVAL");
    } else {
      return 3;
    }
  }

  /**
   * 获取配置信息
   * 
   * @return
   */
  public WFSDKParams getSDKParams() {
    // Loads the params lazily from the activity context if onAppAttachBaseContext has not already
    // done so. It falls back to an empty WFSDKParams, so it never returns null.
    if (developInfo == null) {
      developInfo = WFPluginFactory.getInstance().getSDKParams(context);
      if (developInfo == null) {
        developInfo = new WFSDKParams();
      }
    }
    return developInfo;
  }

  // 由CP调用SDK退出
  public void exitGame(WFExitIAPListener exitPayListener) {
    WFUser.getInstance().exit(exitPayListener);
  }

  /**
   * SDK 初始化
   * 
   * @param main
   */
  public void initSDK(final Activity main) {
    // Must be called with the game's main activity before the init chain runs, since initTask, the
    // permission request and the update check all use context.
    this.context = main;
    // 插件初始化
    WFUser.getInstance().init();
    WFLogUtil.iT(TAG, "init end");
    WFPay.getInstance().init();
    WFGameState.gameLastAction = 1;
  }

  /**
   * Same entry point for H5 games, but it does not start the WFUser or WFPay plugins; permissions
   * go through the H5 permission utility instead.
   */
  public void h5InitSDK(final Activity main) {
    this.context = main;
    WFGameState.gameLastAction = 1;
    WFPermissionUtilForH5.initPersion(context);
  }

  /**
   * 按需申请权限，否则直接进入权限结果处理
   * 
   * @param result
   */
  public void initRequestPermisson(final WFInitResult result) {
    // With no activity, there is nothing to request permissions from, so the flow moves straight
    // to the OAID step.
    if (context == null) {
      onInitRequestPermissonResult(result);
      return;
    }
    int sdk = android.os.Build.VERSION.SDK_INT;
    int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
    boolean needRequestPermission = WFUser.getInstance().needRequestPermission();
    WFLogUtil.iT(TAG, "WFUser.getInstance().needRequestPermission()：" + WFUser.getInstance().needRequestPermission());
    if (needRequestPermission || WFSDK.getInstance().getSDKParams().getInt("ForceOpenPersion") == 1) {
      // Runtime permissions are requested only when both the device API and the target API are at
      // least M (23). For example, device 30 with target 22 skips the request. In the request
      // branch, this method does not continue the chain itself.
      if (sdk >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
        WFPermissionUtil.initPersion(context);
      } else {
        onInitRequestPermissonResult(result);
      }
    } else {
      onInitRequestPermissonResult(result);
    }
  }

  /**
   * 初始化 结果回调给CP
   */
  public void initCallToCp() {
    // A default WFInitResult is created only inside the loop, so with no listeners nothing is
    // created or sent.
    WFLogUtil.iT(TAG, "SDK初始化完成,回调给cp： listeners.size()=" + listeners.size());
    for (WFISDKListener listener : listeners) {
      WFLogUtil.iT(TAG, "listener=" + listener);
      if (initResult == null) {
        initResult = new WFInitResult();
      }
      listener.onInitResult(initResult);
    }
  }

  /**
   * 权限处理完成后获取OAID，然后进入游戏
   * 
   * @param result
   */
  public void onInitRequestPermissonResult(final WFInitResult result) {
    WFLogUtil.iT(TAG, "onInitRequestPermissonResult");
    // The OAID lookup runs on a new thread only when WFCacheUtil reports that it is not yet
    // initialized. Success stores the id, and failure stores "unknow"; both paths call inGames.
    // Because inGames posts its work to the main thread, the game-entry steps still run on the UI
    // thread.
    runOnMainThread(new Runnable() {
      public void run() {
        /**
         * oaid Sdk
         */
        if (!WFCacheUtil.oaidInit(context)) {
          new Thread(new Runnable() {
            public void run() {
              WFLogUtil.iT(TAG, "oaid InitEntry");
              new MiitHelper(new MiitHelper.AppIdsUpdater() {
                public void OnIdsAvalid(final String oaid) {
                  WFLogUtil.iT(TAG, "oaid= " + oaid);
                  WFCacheUtil.setOAID(oaid, context);
                  inGames(result);
                }

                public void OnIdsFail() {
                  WFLogUtil.iT(TAG, "OnIdsFail");
                  WFCacheUtil.setOAID("unknow", context);
                  inGames(result);
                }
              }).getDeviceIds(context);
            }
          }).start();
        } else {
          inGames(result);
        }
      }
    });
  }

  /**
   * Before forwarding, code 11 clears the pending pay params and code 5 submits event 208 with the
   * error message.
   */
  public void onResult(int statusCode, String errMsg) {
    if (statusCode == 11) {
      WFPay.getInstance().setPayParams(null);
    }
    if (statusCode == 5) {
      WFSubmitExtraDataUtil.submitOrSaveData(null, 208, null, null, errMsg, null);
    }
    for (WFISDKListener listener : listeners) {
      listener.onResult(statusCode, errMsg);
    }
  }

  /**
   * 初始化结果回调
   * 
   * @param initResult
   */
  public void onInitResult(WFInitResult initResult) {
    // The result is stored on every call, so a later initCallToCp sends the newest one, but the
    // flow itself starts only once.
    this.initResult = initResult;
    WFLogUtil.iT(TAG, "listeners.size()=" + listeners.size());
    if (!isInit) {
      isInit = true;
      // When the plugin factory reports support for plugin 1, the user agreement check runs first;
      // otherwise inGames is called directly with this result.
      if (WFPluginFactory.getInstance().isSupportPlugin(1)) {
        UserAgreementUtil.checkUserAgreement(context);
      } else {
        WFLogUtil.i(TAG, "这是白包,直接回调初始化成功");
        inGames(initResult);
      }
    }
  }

  /**
   * 登陆结果回调
   * 
   * @param loginResult
   */
  public void onLoginResult(WFLoginResult loginResult) {
    // Event 248 is submitted before the listeners hear about the login.
    WFSubmitExtraDataUtil.submitOrSaveData(248);
    for (WFISDKListener listener : listeners) {
      listener.onLoginResult(loginResult);
    }

  }

  /**
   * 登出
   */
  public void onLogout() {
    // Listeners are notified first, then the anti-addiction task is stopped and the user's extra
    // data is cleared; the cleanup runs even when no listener is registered.
    for (WFISDKListener listener : listeners) {
      WFLogUtil.iT(TAG, "onLogout");
      listener.onLogout();
    }
    WFAntiAddictionUtil.getInstance().stopTask();
    WFUser.getInstance().setExtraData(null);
  }

  /**
   * 支付回调
   * 
   * @param payResult
   */
  public void onPayResult(WFPayResult payResult) {
    // Pay params are cleared before the listeners see the result.
    WFPay.getInstance().setPayParams(null);
    WFLogUtil.iT(TAG + " onPayResult listeners'size == ", listeners.size());
    for (WFISDKListener listener : listeners) {
      listener.onPayResult(payResult);
    }
  }

  /**
   * WFSDK提供CP，每次sdk状态变化都会回调
   * 
   * @param listener
   */
  public void setSDKListener(WFISDKListener listener) {
    // Null and duplicate listeners are ignored; this class has no method to remove one.
    if (!listeners.contains(listener) && listener != null) {
      listeners.add(listener);
    }
  }

  /**
   * mainThreadHandler is set in the constructor, so the runOnUiThread branch is only a fallback.
   */
  public void runOnMainThread(Runnable worker) {
    if (mainThreadHandler != null) {
      mainThreadHandler.post(worker);
    } else if (context != null) {
      context.runOnUiThread(worker);
    }
  }

  // ==================以下是生命周期================== //

  public void onStart() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onStart();
      }
    }
  }

  /**
   * The pay-list callbacks receive only resume and stop events, and only through these two
   * methods.
   */
  public void payListResume() {
    if (payListActivityCallbacks != null) {
      for (WFIActivityCallback callback : payListActivityCallbacks) {
        callback.onResume();
      }
    }
  }

  public void payListStop() {
    if (payListActivityCallbacks != null) {
      for (WFIActivityCallback callback : payListActivityCallbacks) {
        callback.onStop();
      }
    }
  }

  public void onRestart() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onRestart();
      }
    }
  }

  public void onResume() {
    WFLogUtil.iT("onResume activityCallbacks size == ", activityCallbacks.size());
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onResume();
      }
    }
  }

  public void onStop() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onStop();
      }
    }
  }

  public void onCreate() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onCreate();
      }
    }
  }

  /**
   * Sends onDestroy to the activity callbacks like onDestroy does, and also resets isInit so a
   * later onInitResult restarts the init chain.
   */
  public void release() {
    WFLogUtil.iT(TAG, "release call");
    isInit = false;
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onDestroy();
      }
    }
  }

  public void onDestroy() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onDestroy();
      }
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onConfigurationChanged(newConfig);
      }
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    WFLogUtil.iT(TAG + " onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        WFLogUtil.iT("callback onActivityResult == ", callback.getClass());
        WFLogUtil.iT("callback onActivityResult == ", requestCode + "  " + resultCode + "  " + data);
        callback.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  public void onNewIntent(Intent intent) {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onNewIntent(intent);
      }
    }
  }

  public void onPause() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        callback.onPause();
      }
    }
  }

  /**
   * Each callback is null-checked here, although setActivityCallback already refuses null.
   */
  public void onBackPressed() {
    if (activityCallbacks != null) {
      for (WFIActivityCallback callback : activityCallbacks) {
        WFLogUtil.iT("onBackPressed callback == ", callback);
        if (callback != null) {
          callback.onBackPressed();
        }
      }
    }
  }

  /**
   * 请求查询赛事列表
   */
  public void initActivitiesList(boolean writeToSD, String other) {

    // The ids are sent as strings, unlike the update check, and the channel goes under "d" with no
    // "c" key. A JSONException is only printed, and the request is still sent.
    JSONObject obj = new JSONObject();
    try {
      obj.put("a", getSefSDKAppID() + "");
      obj.put("b", getSubSDKAppId() + "");
      obj.put("d", getCurrChannel() + "");
      obj.put("e", other);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    WFLogUtil.iT(TAG, "params:" + obj);
    new WFGetActivitiesHttpAsyncTask<>(context, writeToSD).execute(obj);
  }

  /**
   * 请求查询赛事列表，附带额外参数交给请求任务
   */
  public void initActivitiesList(boolean writeToSD, String other, String extra1, String extra2, String extra3) {

    // Builds the same body as the two-argument overload and passes the three extra values on to
    // the request task.
    JSONObject obj = new JSONObject();
    try {
      obj.put("a", getSefSDKAppID() + "");
      obj.put("b", getSubSDKAppId() + "");
      obj.put("d", getCurrChannel() + "");
      obj.put("e", other);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    WFLogUtil.iT(TAG, "params:" + obj);
    new WFGetActivitiesHttpAsyncTask<>(context, writeToSD, extra1, extra2, extra3).execute(obj);
  }

  /**
   * Null and duplicate callbacks are ignored; the list keeps registration order for dispatch.
   */
  public void setActivityCallback(WFIActivityCallback callback) {
    if (!activityCallbacks.contains(callback) && callback != null) {
      activityCallbacks.add(callback);
    }
  }

  /**
   * 支付弹窗内部回调
   * 
   * @param callback
   */
  public void setPayListActivityCallbacks(WFIActivityCallback callback) {
    // The list is created on first registration; until then the pay-list dispatch methods do
    // nothing.
    if (payListActivityCallbacks == null) {
      payListActivityCallbacks = new ArrayList<>(5);
    }
    if (!payListActivityCallbacks.contains(callback) && callback != null) {
      payListActivityCallbacks.add(callback);
    }
  }

  public void onAppAttachBaseContext(Application application, Context baseContext) {
    // The start time is captured before any loading, so currentStartTime reflects entry into this
    // method.
    long currentTimeMillis = System.currentTimeMillis();
    WFLogUtil.iT(TAG, TAG + ".onAppAttachBaseContext()");
    this.application = application;

    // userFirstStartTime is written only when the stored value is negative (the default of -1 when
    // absent), so it keeps the first launch time.
    if (WFSPUtil.getLong(application, "userFirstStartTime", -1L) < 0L) {
      WFSPUtil.setLong(application, "userFirstStartTime", System.currentTimeMillis());
    }
    WFLogUtil.iT(TAG, "当前启动时间：" + currentTimeMillis);
    WFSPUtil.setLong(baseContext, "currentStartTime", currentTimeMillis);

    // The listeners are cleared before reloading, so a repeated attach does not register them
    // twice.
    applicationListeners.clear();
    WFPluginFactory.getInstance().loadPluginInfo(baseContext);
    developInfo = WFPluginFactory.getInstance().getSDKParams(baseContext);
    WFLogUtil.iT(TAG, "developInfo==" + developInfo.toString());
    metaData = WFPluginFactory.getInstance().getMetaData(baseContext);
    // The start event (0) is submitted only from the main process, not from secondary processes.
    if (WFDeviceUtil.isMainProcess(application)) {
      WFSubmitExtraDataUtil.submitOrSaveData(0);
    }
    if (metaData != null && metaData.size() > 0) {
      for (String key : metaData.keySet()) {
        WFLogUtil.iT(TAG, "Application key:" + key);
        // Every metadata key containing "_WFApplication" holds a class name, which is instantiated
        // as an application listener; a null instance is skipped.
        if (key.contains("_WFApplication")) {
          WFIApplicationListener applicationListener = WFSDKTools.newApplicationInstance((String) metaData.get(key));
          if (applicationListener != null) {
            applicationListeners.add(applicationListener);
          }
        }
      }
    }
    // Listeners are notified only after all of them have been loaded.
    for (WFIApplicationListener listener : applicationListeners) {
      listener.onProxyAttachBaseContext(baseContext);
    }
  }

  /**
   * Relies on onAppAttachBaseContext having filled applicationListeners; crash logging starts
   * before the listeners get onProxyCreate.
   */
  public void onAppCreate(Application application) {
    this.application = application;
    WFLogUtil.iT(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
    // 初始化crash日志
    WFCrash.getInstance().init();
    for (WFIApplicationListener listener : applicationListeners) {
      listener.onProxyCreate();
    }
  }

  /**
   * The application argument is not used; only the configuration is forwarded.
   */
  public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    for (WFIApplicationListener listener : applicationListeners) {
      listener.onProxyConfigurationChanged(newConfig);
    }
  }
}
