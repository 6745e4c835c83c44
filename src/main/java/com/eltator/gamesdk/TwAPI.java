/*
 * A single shared instance that game code calls for SDK actions. Most methods reject a null
 * Activity with a log line, then hand off to TwConnectSDK, TWSDK or TwControlCenter. Activity
 * lifecycle callbacks are forwarded to TwConnectSDK. The launcher callbacks also drive YSDKApi
 * when the manifest channel id is 56 or 122. submitExtendData is the one method that builds its
 * own request: it checks the data type, fills in user fields from the current TWSDK user, and
 * posts a form to BaseService.GETUSERINFO before passing the data to LogReportUtils.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.logreport.LogReportUtils;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @receiver: unity3d逻辑处理
 */


public class TwAPI {
    /**
     * These are the codes setScreenOrientation accepts. TwControlCenter maps 0 to sensor portrait,
     * 1 to sensor landscape, and 2 or any other value to full sensor orientation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Created on the first getInstance call. The constructor is private, so every caller gets this
     * same object.
     */
    private static TwAPI mInstance = null;
    /**
     * The first launcher activity seen by onLauncherCreate on YSDK channels. A later, different
     * launcher activity is treated as a repeated launch and finished.
     */
    public static Activity mFirstActivity = null;

    private TwAPI() {
    }

    public static TwAPI getInstance() {
        if (mInstance == null)
            mInstance = new TwAPI();
        return mInstance;
    }

    /**
     * 初始化SDK
     */
    public void initSDK(Activity ctx, Bundle savedInstanceState, final TwSDKCallBack twCallBack) {
        if (ctx == null) {
            Log.e("eltator", "initSDK; activity is null");
            return;
        }
        TwConnectSDK.getInstance().initSDK(ctx,savedInstanceState,twCallBack);
    }

    /**
     * 登陆
     */
    public void login(Activity context) {

        if (context == null) {
            Log.e("eltator", "login:activity is null");
            return;
        }
        // Without a network connection, the method returns without starting login and without any
        // callback from here.
        if (CommonFunctionUtils.isNetWorkAvailable(context)){
            TwConnectSDK.getInstance().sdkLogin(context);
        }
    }

    /**
     * 注销
     */
    public void logout(final Activity activity) {
        if (activity == null) {
            Log.e("eltator", "logout: activity is null");
            return;
        }
        // The logout is posted to the activity's UI thread. When called from another thread, it
        // runs after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    /**
     * 退出游戏，显示退出确认对话框
     */
    public void exit(Activity activity, TwExitDiglogFragment.TwExitListener exitListener) {
        if (activity == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        TwExitDiglogFragment twExitDiglogFragment = new TwExitDiglogFragment(exitListener);
        // "退出确认" is the fragment tag for this dialog, and the listener passed in receives the
        // user's choice.
        twExitDiglogFragment.show(activity.getFragmentManager(),"退出确认");
    }

    /**
     * 退出游戏
     */
    public void exit(Activity context) {
        if (context == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        TwConnectSDK.getInstance().sdkExit(context);
    }

    /**
     * 上报用户的额外传入数据
     */
    public void submitExtendData(final Activity activity, TWUserExtraData data) {
        if (activity == null) {
            Log.e("eltator", "submitExtendData; activity is null");
            return;
        }
        // Non-eltator channels hand the data to the channel plugin before the range check. An
        // out-of-range dataType therefore still reaches the plugin but is not posted.
        if (!TwConnectSDK.isEltator()) {
            EltatorUser.getInstance().submitExtraData(data);
        }
        // Valid types are 0 through 6 inclusive. For example, 7 or -1 is logged and dropped before
        // any request is built.
        if (data.getDataType()<0||data.getDataType()>6){
            Log.e("eltator", "error datatype:"+data.getDataType()+"!上报数据datatype不能大于6也不能小于0");
            return;
        }
        // A user id of 0 becomes the string "0". That value is taken as unset and is replaced by
        // the logged-in TWSDK user's id when there is one.
        String userId = data.getUserID()+"";
        if (userId.equals("0") && TWSDK.getInstance().getUser()!=null){
            userId = TWSDK.getInstance().getUser().getUserID()+"";
        }
        PostFormBuilder postFormBuilder = TwHttpUtils.getInstance().post().url(BaseService.GETUSERINFO)
                .addParams("dataType", data.getDataType()+"")
                .addParams("serverID", data.getServerID())
                .addParams("serverName", data.getServerName())
                .addParams("roleID", data.getRoleID())
                .addParams("roleName", data.getRoleName())
                .addParams("role_career",data.getProfession())
                .addParams("role_sex",data.getRoleGender()+"")
                .addParams("roleLevel", data.getRoleLevel())
                .addParams("role_create_time", data.getRoleCreateTime() + "")
                .addParams("fight", data.getPower()+"")
                .addParams("vip_level", data.getVip()+"")
                .addParams("moneyNum", data.getMoneyNum())
                .addParams("userid", userId)
                .addParams("event_type",data.getEventType())
                .addParams("uname", TWSDK.getInstance().getUser()!=null?
                                TWSDK.getInstance().getUser().getUsername()+"":"nologin");
        // The extra parameters must parse as a JSON object. Otherwise the parse error is printed
        // and the request goes out without that field.
        if (!TextUtils.isEmpty(data.getAdditionalParameters())) {
        	try {
				postFormBuilder.addParams("additional_parameters", new JSONObject(data.getAdditionalParameters()).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        // The form post is executed first, and the log reporter then receives the same data.
        postFormBuilder.build().execute();
        LogReportUtils.getDefault().submitExtendData(activity,data);

    }

    public void pay(Activity context, TWPayParams params) {
        if (context == null) {
            Log.e("eltator", "pay：submitExtendData; activity is null");
            return;
        }
        TwConnectSDK.getInstance().sdkPay(context, params);
    }

    /** 设置屏幕方向 */
    public void setScreenOrientation(int screenOrientation) {
        TwControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    public void accountCenter(Activity activity) {
        if (activity == null) {
            Log.e("eltator", "accountCenter：submitExtendData; activity is null");
            return;
        }
        Log.i("eltator", "unity accountCenter");
        // The user center dialog opens only for a user with a nonzero id and a non-empty token.
        // Any other state, including no user at all, starts login instead, and login itself needs
        // a network connection.
        if (TWSDK.getInstance().getUser() == null) {
            TwAPI.getInstance().login(activity);
        } else {
            if (TWSDK.getInstance().getUser().getUserID()!=0 && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
                TwUserCenterDialog twUserCenterDialog = new TwUserCenterDialog();
                twUserCenterDialog.show(activity.getFragmentManager(),"twUserCenterDialog");
            } else {
                TwAPI.getInstance().login(activity);
            }
        }
    }


    /**
     * 功能：获取sessionId
     */
    public String getSessionId(Context ctx) {
        return TwControlCenter.getInstance().getSessionId(ctx);
    }

    /**
     * 启动游戏中心
     */
    public void startGameCenter() {
        TwConnectSDK.getInstance().startGameCenter();
    }

    /**
     * 功能：获得用户id
     */
    public String getUid() {
        return TwControlCenter.getInstance().getUserID();
    }


    public void onLauncherCreate(Activity activity) {
        if (activity == null) {
            Log.e("eltator", "onLauncherCreate：submitExtendData; activity is null");
            return;
        }
        LogReportUtils.getDefault().onLauncherCreateReport(activity);
        // getIntFromMateData gives -1, 0 or 1000 when the channel id is unavailable, so none of
        // those cases enter the YSDK branch.
        int tChannelID = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        // 渠道56、122走YSDK
        if (tChannelID == 56 || tChannelID == 122) {
            // Activity does not override equals, so this compares identity. The same activity
            // arriving again takes the else branch and runs YSDKApi.onCreate once more.
            if (mFirstActivity != null && !mFirstActivity.equals(activity)){
                Log.e("eltator", "splash finish");
                YSDKApi.handleIntent(activity.getIntent());
                // The intent is handed to YSDK before the repeated launcher activity is finished.
                activity.finish();
            } else {
                Log.i("eltator", "ysdkonCreate+handleIntent");
                YSDKApi.onCreate(activity);
                YSDKApi.handleIntent(activity.getIntent());
                mFirstActivity = activity;
            }
        }
    }

    public void onLauncherNewIntent(Intent newIntent) {
        Log.i("eltator", "ysdkOnLauncherNewIntent");
        // Only an Intent is passed in, so the channel id is read through ContextHolder's context.
        // The log report at the end runs on every channel.
        int tChannelID = TWHttpUtils.getIntFromMateData(ContextHolder.getContext(), "ELTATOR_CHANNELID");
        if (tChannelID == 56 || tChannelID == 122) {
            YSDKApi.handleIntent(newIntent);
        }
        LogReportUtils.getDefault().onLauncherNewIntentReport(newIntent);
    }

    public void onLauncherResume(Activity activity) {
        if (activity == null) {
            Log.e("eltator", "onLauncherResume：submitExtendData; activity is null");
            return;
        }
        Log.i("eltator", "ysdkOnLauncherResume");
        int tChannelID = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        // On YSDK channels, YSDK is resumed before the launcher resume is reported.
        if (tChannelID == 56 || tChannelID == 122) {
            YSDKApi.onResume(activity);
        }
        LogReportUtils.getDefault().onLauncherResumeReport(activity);
    }

    public void onStart() {
        TwConnectSDK.getInstance().onStart();
    }

    public void onPause() {
        // Hides the floating view before the channel SDK pauses. onResume shows it again only when
        // a TWSDK user exists.
        TwFloatView.getInstance().ondismiss();
        TwConnectSDK.getInstance().onPause();
    }

    public void onResume() {

        if (TWSDK.getInstance().getUser()!=null) {
            TwFloatView.getInstance().resumePop();
        }
        TwConnectSDK.getInstance().onResume();

    }

    public void onNewIntent(Intent intent) {
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        TwConnectSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TwConnectSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TwConnectSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }
    public void onSaveInstanceState(Bundle outState) {
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        // The QQ result path needs both Tencent app ids and the ELTATOR_ISTENCENT flag, the same
        // condition under which inital set up Tencent login. Every result is still forwarded to
        // the channel SDK.
        if (!TextUtils.isEmpty(TwBaseInfo.gQQAppId)
                && !TextUtils.isEmpty(TwBaseInfo.gWXAppId)
                && TWHttpUtils.getBooleanFromMateData(TwBaseInfo.gContext,
                "ELTATOR_ISTENCENT")) {
            TencentLoginControl.getInstance().onQQActivityResult(requestCode, resultCode,
                    data);
        }
        TwConnectSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void extraChanged(int what, String msg, Bundle bundle) {
        TwConnectSDK.getInstance().extraChanged(what,msg,bundle);
    }


    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        TwConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
    }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        TWSDK.getInstance().setLoginForResultListern(loginForResultListern);
    }


    /**
     * Sets whether or not if you want the sdk to show the default dialog if login fails. 设置sdk在登录失败时是否显示默认对话框
     * @param showDialog true if you want the default dialog, false otherwise
     * if youre gona show a custom dilog
     */
    public void setShowDialogForLoginResultError(boolean showDialog) {
        TwConnectSDK.getInstance().setShowDialogForLoginResultError(showDialog);
    }
}
