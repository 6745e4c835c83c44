/*
 * User center dialog titled with the session's user name. Its buttons open the change-password,
 * bind-phone, or real-name dialog, or log out through TwAPI. Any tap, including the close icon,
 * also dismisses the center.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.action.ReportAction;

/**
 * 用户中心：修改密码、绑定手机、实名认证、注销
 */
public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView eltator_iv_close_dia;
    private Button eltator_btn_change_psd;
    private Button eltator_btn_bind_phone;
    private Button eltator_btn_authentication;
    private Button eltator_btn_logout;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_usercenter";
    }

    @Override
    public void initView(View view) {
        TextView title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Without a session the title keeps the layout's own text.
        if (TwBaseInfo.gSessionObj != null) {
            title.setText(TwBaseInfo.gSessionObj.getUname());
        }
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_btn_change_psd = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_change_psd"));
        eltator_btn_bind_phone = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_authentication = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authentication"));
        eltator_btn_logout = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_logout"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_btn_change_psd.setOnClickListener(this);
        eltator_btn_bind_phone.setOnClickListener(this);
        eltator_btn_authentication.setOnClickListener(this);
        eltator_btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_btn_change_psd) {
            new TwChangePsdDialog().show(getFragmentManager(), "twChangePsdDialog");
        } else if (v == eltator_btn_bind_phone) {
            new TwBindingPhoneDialog().show(getFragmentManager(), "twBindingPhoneDialog");
        } else if (v == eltator_btn_authentication) {
            TwAuthenticationDialog authenticationDialog = new TwAuthenticationDialog();
            // The real-name dialog opened from here reports with this action.
            authenticationDialog.setReportAction(ReportAction.SDK_VIEW_OPEN_REALNAME);
            authenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
        } else if (v == eltator_btn_logout) {
            // Logs out through the hosting activity of this fragment.
            TwAPI.getInstance().logout(getActivity());
        }
        // Reached for every click, so the center closes whether it opened another dialog, logged
        // out, or was just closed.
        dismissAllowingStateLoss();
    }
}
