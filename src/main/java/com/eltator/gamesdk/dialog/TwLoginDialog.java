/*
 * Login dialog with three tabs sharing one content frame: account, phone, and quick register. Each
 * page is built on its first tab click and kept, so switching back shows the same page object with
 * its input. initView resets the pages and opens the account tab.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltator.gamesdk.login.TwLoginByAccountView;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView;
import com.eltator.gamesdk.login.TwRegisterQuickView;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 登录弹窗：账号登录、手机登录、快速注册三页，页面在打开时才创建
 */
public class TwLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    protected TextView eltator_tab_account;
    protected TextView eltator_tab_phone;
    protected TextView eltator_tab_register;
    private FrameLayout eltator_fl_login_content;
    private View mAccountView;
    private View mPhoneView;
    private View mRegisterView;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }

    @Override
    public void initView(View view) {
        eltator_tab_account = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tab_account"));
        eltator_tab_phone = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tab_phone"));
        eltator_tab_register = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tab_register"));
        eltator_fl_login_content = (FrameLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_fl_login_content"));
        // 同一实例再次打开时，页面按当前设置新建，不恢复上次移除时保存的状态（如自动登录勾选）
        eltator_fl_login_content.setSaveFromParentEnabled(false);
        eltator_tab_account.setOnClickListener(this);
        eltator_tab_phone.setOnClickListener(this);
        eltator_tab_register.setOnClickListener(this);
        // Each new layout starts without pages, so pages built for an earlier view are not put
        // into this one.
        mAccountView = null;
        mPhoneView = null;
        mRegisterView = null;
        // Opens on the account tab.
        onClick(eltator_tab_account);
    }

    /**
     * Hook so subclasses can supply their own register page; TwLoginDialog_qudao does.
     */
    protected View createRegisterView() {
        return new TwRegisterQuickView(mContext);
    }

    @Override
    public void onClick(View v) {
        View page;
        if (v == eltator_tab_phone) {
            if (mPhoneView == null) {
                mPhoneView = new TwLoginByPhoneNunView(mContext);
            }
            page = mPhoneView;
        } else if (v == eltator_tab_register) {
            if (mRegisterView == null) {
                mRegisterView = createRegisterView();
            }
            page = mRegisterView;
        } else {
            if (mAccountView == null) {
                mAccountView = new TwLoginByAccountView(mContext);
            }
            page = mAccountView;
        }
        // Only the clicked tab is marked selected; the other two are cleared.
        eltator_tab_account.setSelected(v == eltator_tab_account);
        eltator_tab_phone.setSelected(v == eltator_tab_phone);
        eltator_tab_register.setSelected(v == eltator_tab_register);
        // A view can have only one parent, so the frame is emptied before the chosen page is
        // added; the removed pages stay in their fields.
        eltator_fl_login_content.removeAllViews();
        eltator_fl_login_content.addView(page);
    }
}
