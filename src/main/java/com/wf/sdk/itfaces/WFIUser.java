/*
 * Covers login, logout, exit, role data, account center, anti-addiction, forum and real-name
 * flows, and its boolean and int queries tell the host which of these a channel supports.
 * EltaTorOnlineUser, for example, answers true to isSupportLogout. Its
 * realNameAuthWithoutTipDialog shows its own form and ends in onFinish or onCancel on the
 * listener.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 用户插件接口(插件类型1)
 */
public interface WFIUser {
    void login();

    void logout();

    void exit(WFExitIAPListener listener);

    void submitExtraData(WFUserRoleInfo roleInfo);

    boolean isSupportLogout();

    boolean showAccountCenter();

    boolean supportRealNameAuth();

    boolean isSupportAccountCenter();

    void queryAntiAddiction();

    void realNameAuth(Activity activity);

    void realNameRegister();

    int supportForum();

    void junmpToForum();

    boolean needRequestPermission();

    void showAccountCenterByRoute(Activity activity, String route);

    void realNameAuthWithoutTipDialog(Activity activity, int userAuthControl, String tipContentOrTargetUrl, BindIdCardDialogCloseListener listener);
}
