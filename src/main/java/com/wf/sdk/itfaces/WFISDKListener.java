/*
 * Callbacks to the game for init, login and pay results and for logout, plus a general
 * code-and-message result.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

/**
 * 游戏方的SDK回调
 */
public interface WFISDKListener {
    void onInitResult(WFInitResult result);

    void onLoginResult(WFLoginResult result);

    void onPayResult(WFPayResult result);

    void onResult(int code, String msg);

    void onLogout();
}
