/*
 * Drives the game SDK's login flow. The entry points login, twTencentLogin and qudao_login each
 * hide the floating views, then either start auto-login from stored credentials or show the shared
 * login dialog. They differ in which dialog class they create and in whether the stored account
 * must also be found on the SD card. Auto-login shows a loading popup whose callback either posts
 * the login request or, when switching accounts, turns auto-login off and re-enters an entry
 * point. After a successful login, the result is stored in TwBaseInfo.gSessionObj and
 * startFloatViewService reports a JSON login result to TWSDK.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import org.json.JSONObject;

/**
 * 登录流程相关
 */

public class TwLoginControl {

    /**
     * Lazily created on the first getInstance call and then reused for the life of the process.
     */
    private static TwLoginControl mLoginControl = null;

    /**
     * Created only once by whichever entry point first needs it, then reused by all three. The
     * first entry point used therefore fixes the dialog class, and the cancelable flag, for later
     * calls.
     */
    private BaseDialogFragment loginDialog;

    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }

    /**
     * Finishes a successful login. It closes the loading and login dialogs, optionally saves
     * credentials, starts the floating view, shows a welcome toast and reports the session to
     * TWSDK. Nothing happens if the activity is null or finishing. It also does nothing if the
     * activity is destroyed, but isDestroyed is only consulted above JELLY_BEAN_MR1.
     */
    public void startFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId) {

        if (activity == null ||
                activity.isFinishing() ||
                (((Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) ? false : activity.isDestroyed())
                )) {
            return;
        }


        String mAgentId = CommonFunctionUtils.getAgentId(activity);
        String mSiteId = CommonFunctionUtils.getSiteId(activity);
        TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
        Log.i("eltator", "mAgentId = " + mAgentId);
        Log.i("eltator", "mSiteId = " + mSiteId);
        final String mDeviceId = Util.getDeviceParams(activity);
        TwLoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }

        // Credentials are written to the SD card only when both are non-empty and the channel is
        // "1" or "68". channelId must be non-null whenever this branch is reached, or equals
        // throws.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            Log.e("eltator", "no save ac");
            if (channelId.equals("1") || channelId.equals("68")) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
            }
        }
        TwFloatView.getInstance().startFloatView(activity);
        //显示登陆成功
        View view = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(("layout"), "eltator_dialog_swiaccountloading"), null);
        TextView eltator_tv_loading_text = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
        eltator_tv_loading_text.setText("亲爱的" + account + "," + "欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // Reads the session that every caller has just assigned to TwBaseInfo.gSessionObj before
        // calling this method.
        String result = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(),
                TwBaseInfo.gSessionObj.getSessionid(),
                mDeviceId,
                mAgentId,
                mSiteId);
        TWSDK.getInstance().onLoginResult(result, channelId);

    }

    /**
     * Builds the flat JSON object handed to TWSDK. platflag is always "1". If a put throws, the
     * string still contains the keys added before the failure.
     */
    private String getEltatorLoginParam(String userName, String sessionId, String deviceid, String agentId, String siteId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ext.toString();
    }


    /**
     * 自动登陆
     *
     * @param context
     * @param account
     * @param password
     * @param isInput
     * @param channelId
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        // Sends the stored session id as phpsessid. Prefixing "" turns the stored value into a
        // String.
        String sessionid = "" + SPUtils.get(TwBaseInfo.gContext, "sessionid", "");
        try {
            // The type field is derived from the password length. A 32-character password sends
            // type 2, and any other length sends type 1; for example, "abc123" has length 6, so
            // type 1 is sent. A null password throws here, the catch below handles it, and no
            // request is made.
            int pwdType = password.length() == 32 ? 2 : 1;
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("phpsessid", sessionid)
                    .addParams("pwd", password)
                    .addParams("type", pwdType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            TwBaseInfo.gSessionObj = results;
                            // Only input-driven calls open the quick-register dialog and complete
                            // the login. Otherwise the response is only stored in gSessionObj.
                            // TwBaseInfo.gContext must be an Activity for these casts to succeed.
                            if (isInput) {
                                TwAuthenticationNoticeDialog.isRegister = true;
                                TwRegisterQuickDialog.startDialog((Activity) TwBaseInfo.gContext, account, password);
                                // Whether to save the password comes from the savepsd preference,
                                // which defaults to true.
                                TwLoginControl.this.startFloatViewService((Activity) TwBaseInfo.gContext, account, password, (Boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true), channelId);
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // On failure, closes the loading dialog and shows the server's
                            // message.
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void login(final Activity activity, final String channelId) {
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        // Auto-login requires four things: the isautologin flag, a stored account, a stored
        // password, and that account also being recorded on the SD card. Any miss shows the login
        // dialog instead.
        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password")) &&
                LoginInfoUtils.isHaveAccountFormSDCard(TwUtils.getStringKeyForValue(activity, "eltator_account"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog();
                // The ELTATOR_LOGIN_UNCANCELABLE metadata flag makes the dialog non-cancelable. It
                // is read only when the dialog is first created.
                boolean unCancelable = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * 腾讯渠道登录
     *
     * @param activity
     */
    public void twTencentLogin(final Activity activity, final String channelId) {
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        // Unlike login, this does not check whether the account is recorded on the SD card.
        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_tencent();
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * 渠道登录
     *
     * @param activity
     */
    public void qudao_login(final Activity activity, final String channelId) {
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();

        Log.i("eltator", (Boolean) SPUtils.get(activity, "isautologin", false) + "----" + TwUtils.getStringKeyForValue(activity, "eltator_account"));
        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_qudao();
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * 显示登陆界面
     *
     * @param manager
     * @param loginDialog
     */
    private void showLoginDialog(FragmentManager manager, BaseDialogFragment loginDialog) {
        // Adds the dialog only if nothing is registered under the "logindialog" tag and this
        // instance is not already attached or being removed. This stops repeated calls from adding
        // the same fragment twice.
        if (manager.findFragmentByTag("logindialog") == null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            // On N and above the add commits synchronously. Older versions commit and then flush
            // pending transactions, so in both cases isAdded is already true when the next call
            // checks it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }


    /**
     * Shows the auto-login loading popup. The login request is sent from its timeOutLogin
     * callback, and swiAccount abandons auto-login and returns to a login screen.
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        TwSwiAccountLoadingPop twSwiAccountLoadingPop = new TwSwiAccountLoadingPop(activity);

        twSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // Credentials are read again when the callback fires, not when the popup is
                // created.
                final String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                final String psd = TwUtils.getStringKeyForValue(activity, "eltator_password");

                // Same type rule as startAutoLogin: length 32 gives type 2, otherwise 1. This
                // request sends no phpsessid, and a null stored password would throw here.
                int pwdType = psd.length() == 32 ? 2 : 1;
                TwHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", pwdType + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                TwBaseInfo.gSessionObj = results;
                                // Always passes isSave as true, so auto-login never asks the user
                                // whether to keep the password.
                                TwLoginControl.getInstance().startFloatViewService(activity, uname, psd, true, channelId);
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                TwLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, msg);
                            }
                        });
            }

            @Override
            public void swiAccount() {
                TwFloatView.getInstance().onDestroyFloatView();
                // Auto-login must be switched off first. Otherwise the entry point called below
                // would take the auto-login branch again and reopen this popup instead of the
                // login dialog.
                SPUtils.put(activity, "isautologin", false);
                // Channel "67" or a non-eltator connection goes to the channel dialog. Otherwise
                // the ELTATOR_ISTENCENT metadata flag picks the Tencent or the default dialog.
                // gChannelId must be non-null for this check.
                if (!TwBaseInfo.gChannelId.equals("67") && TwConnectSDK.getInstance().isEltator()) {
                    if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
                        TwLoginControl.this.twTencentLogin(activity, channelId);
                    } else {
                        TwLoginControl.this.login(activity, channelId);
                    }

                } else {
                    TwLoginControl.this.qudao_login(activity, channelId);
                }
            }
        });
        twSwiAccountLoadingPop.setOutsideTouchable(false);
        twSwiAccountLoadingPop.showPop();
    }
}
