/*
 * Login dialog that hides the phone tab and builds a channel-specific quick register page.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;

import com.eltator.gamesdk.login.TwRegisterQuickView_qudao;

/**
 * 渠道登录弹窗：账号登录与渠道快速注册
 */
public class TwLoginDialog_qudao extends TwLoginDialog {

    @Override
    public void initView(View view) {
        super.initView(view);
        // Hidden after super.initView has wired the tab, so the phone page is never shown by a
        // click.
        eltator_tab_phone.setVisibility(View.GONE);
    }

    @Override
    protected View createRegisterView() {
        return new TwRegisterQuickView_qudao(mContext);
    }
}
