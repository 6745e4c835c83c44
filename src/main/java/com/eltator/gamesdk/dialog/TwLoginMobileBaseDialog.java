/*
 * Dialog whose content frame holds one Tencent phone-login page, built each time the view is
 * created.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.eltator.gamesdk.login.TwLoginByPhoneNunView_tencent;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 腾讯渠道手机登录弹窗
 */
public class TwLoginMobileBaseDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login_mobile";
    }

    @Override
    public void initView(View view) {
        FrameLayout content = (FrameLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_fl_login_content"));
        // The page is given this dialog as well as the activity.
        content.addView(new TwLoginByPhoneNunView_tencent(mContext, this));
    }
}
