/*
 * Asks the player to complete real-name verification, either after login or before payment, based
 * on the session's fcm, is_verify and is_force fields. The two static checks build and show the
 * notice when every condition holds; the pay check also calls setTips_Pay(true) first, so initView
 * swaps in the before-pay text. The authenticate button opens TwAuthenticationDialog and closes
 * this notice; any other click just closes it.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.action.ReportAction;

/**
 * 防沉迷提示
 */
public class TwAuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {


    private Button eltator_btn_authenticate;
    private Button eltator_btn_authenticate_dismiss;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_txt_authentication_content;
    private TextView eltator_tv_top_title;
    /**
     * Read only by checkAuthenticationAfterLogin: while true, the after-login notice is skipped.
     */
    public static boolean isRegister = false;
    /**
     * Read only in initView, so it must be set before the dialog is shown to change the text.
     */
    private boolean isTips_Pay = false;

    public boolean isTips_Pay() {
        return isTips_Pay;
    }

    public void setTips_Pay(boolean tips_Pay) {
        isTips_Pay = tips_Pay;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_authenticationnotice";
    }


    @Override
    public void initView(View view) {
        eltator_btn_authenticate =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));

        eltator_btn_authenticate_dismiss =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));
        eltator_iv_close_dia =
                (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));

        eltator_txt_authentication_content =
                (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        if (eltator_txt_authentication_content != null) {
            eltator_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (isTips_Pay) {
            // setText receives the resource id that addRInfo resolves by name, and the string is
            // looked up from it.
            eltator_txt_authentication_content.setText(TwUtils.addRInfo("string", "eltator_authentication_beforepay"));
        }

        eltator_btn_authenticate.setOnClickListener(this);
        eltator_btn_authenticate_dismiss.setOnClickListener(this);
        eltator_iv_close_dia.setOnClickListener(this);


        // Same channel rule as the other dialogs: channels other than "1" and "68" get 0xff3389ec
        // on the title and authenticate button.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) {
            if (eltator_tv_top_title != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    eltator_tv_top_title.setBackground(null);
                } else {
                    eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                }
                eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            }
            eltator_btn_authenticate.setBackgroundColor(0xff3389ec);
            eltator_btn_authenticate_dismiss.setTextColor(0xff3389ec);
        }
        // Uses the same report action as TwAntiOauthNoticeDialog.
        addViewInflateFinishReport(view, "130");
    }

    /**
     * Shows the notice only when the session exists, isRegister is false, fcm is "0", is_verify is
     * 1 and the login force flag is 1. Example: once verification sets fcm to "1", nothing is
     * shown. The activity must be non-null, and no exception is caught here.
     */
    public static void checkAuthenticationAfterLogin(Activity activity) {
        if (TwBaseInfo.gSessionObj != null) {
            if (isRegister) {
                return;
            }
            if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {
                if (TwBaseInfo.gSessionObj.getFcm().equals("0")) {
                    if (TwBaseInfo.gSessionObj.getIs_verify() == 1 && TwBaseInfo.gSessionObj.getIs_force().getLogin() == 1) {
                        TwAuthenticationNoticeDialog authenticationNoticeDialog = new TwAuthenticationNoticeDialog();
                        authenticationNoticeDialog.show(activity.getFragmentManager(), "twAuthenticationNoticeDialog");
                    }
                }
            }
        }
    }


    /**
     * Returns true only when the pay notice was shown, so the caller can hold the payment. It
     * returns false when the SDK is not eltator, when any condition fails, or on any exception.
     * Here the force flag read is getP(), not login.
     */
    public static boolean checkAuthenticationBeforePay(Activity activity) {
        try {
            if (TwConnectSDK.isEltator()) {
                if (TwBaseInfo.gSessionObj != null && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {

                    if ("0".equals(TwBaseInfo.gSessionObj.getFcm())) {
                        if (TwBaseInfo.gSessionObj.getIs_verify() == 1 && TwBaseInfo.gSessionObj.getIs_force().getP() == 1) {
                            TwAuthenticationNoticeDialog authenticationNoticeDialog = new TwAuthenticationNoticeDialog();
                            // Must come before show() so that initView uses the before-pay text.
                            authenticationNoticeDialog.setTips_Pay(true);
                            authenticationNoticeDialog.show(activity.getFragmentManager(), "twAuthenticationNoticeDialog");
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Unlike TwAntiOauthNoticeDialog, this notice closes as soon as the verification form
        // opens.
        if (v == eltator_btn_authenticate) {
            TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
            twAuthenticationDialog.setReportAction(ReportAction.SDK_VIEW_OPEN_REALNAME);
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
            dismissAllowingStateLoss();
        } else {
            // The dismiss button and the close icon both land here; dismissAllowingStateLoss also
            // closes after the activity's state is saved.
            dismissAllowingStateLoss();
        }
    }


}
