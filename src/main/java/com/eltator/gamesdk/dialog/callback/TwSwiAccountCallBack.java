/*
 * Implementers must supply both handlers, since the interface has no default methods.
 */
package com.eltator.gamesdk.dialog.callback;

/**
 * 自动登录弹窗回调：倒计时结束登录 / 点击切换账号
 */
public interface TwSwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
