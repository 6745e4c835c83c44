/*
 * Fixed one-button prompt for recovering a forgotten password.
 */
package com.eltator.gamesdk.dialog;

/**
 * 忘记密码
 */
public class TwForgetPsdDialog extends TwCommomDialog {

    public TwForgetPsdDialog() {
        setTitle("忘记密码");
        setContent("请联系客服，验证账号信息后找回密码");
        setShowOneBtn(true);
    }
}
