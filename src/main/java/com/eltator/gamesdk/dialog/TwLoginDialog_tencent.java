/*
 * Dialog with a phone-login button that opens TwLoginMobileBaseDialog and then closes itself.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.Button;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 腾讯渠道登录方式选择：手机登录在单独的 TwLoginMobileBaseDialog 中打开
 */
public class TwLoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private Button eltator_btn_phone_login;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login_tencent";
    }

    @Override
    public void initView(View view) {
        eltator_btn_phone_login = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_phone_login"));
        eltator_btn_phone_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_btn_phone_login) {
            // Shown through the same fragment manager before this dialog is dismissed.
            new TwLoginMobileBaseDialog().show(getFragmentManager(), "twLoginMobileDialog");
            // dismissAllowingStateLoss does not throw if the activity's state was already saved.
            dismissAllowingStateLoss();
        }
    }
}
