/*
 * One-button dialog showing a newly registered account and password. Its dismissal clears the
 * register flag so later logins check real-name status.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 快速注册成功后显示新账号和密码
 */
public class TwRegisterQuickDialog extends TwCommomDialog {

    public static void startDialog(Activity activity, String account, String password) {
        // No dialog for a missing or finishing activity, since its fragment manager cannot be used
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new TwRegisterQuickDialog()
                .setTitle("注册成功")
                .setContent("账号：" + account + "\n密码：" + password + "\n请牢记您的账号和密码")
                .setShowOneBtn(true)
                .show(activity.getFragmentManager(), "twRegisterQuickDialog");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 注册后的自动登录已结束，之后的登录照常检查实名
        TwAuthenticationNoticeDialog.isRegister = false;
    }
}
