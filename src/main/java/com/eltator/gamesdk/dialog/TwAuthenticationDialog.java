/*
 * Collects a real name and an ID number and posts them, with the session's user name and the
 * current user's token, to the "setFcm" action. On success it forwards the result to TwConnectSDK,
 * marks the session as verified, stores a per-user flag and posts AntiOauthEvent(true), which
 * closes TwAntiOauthNoticeDialog. The caller sets the report action through setReportAction before
 * showing the form; initView passes it to the inflate report.
 */
package com.eltator.gamesdk.dialog;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;
import com.eltator.mobile.eventbus.AntiOauthEvent;
import de.greenrobot.event.EventBus;

/**
 * 实名认证
 */
public class TwAuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {


    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_et_authentication;
    private CustomEditText eltator_et_input_id;
    private Button eltator_btn_submit;
    /**
     * Read only in initView, so setReportAction must run before the view inflates; otherwise the
     * report gets null.
     */
    private String mAction;
    private TextView eltator_tv_top_title;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia =
                (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_et_authentication =
                (CustomEditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_authentication"));
        eltator_et_input_id =
                (CustomEditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_id"));

        eltator_btn_submit =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_submit"));

        eltator_btn_submit.setOnClickListener(this);
        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Same channel rule as the notices: channels "1" and "68" keep the layout colors, and the
        // others get 0xff3389ec on the title and submit button.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                eltator_tv_top_title.setBackground(null);
            } else {
                eltator_tv_top_title.setBackgroundColor(Color.TRANSPARENT);
            }
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_submit.setBackgroundColor(0xff3389ec);
        }
        addViewInflateFinishReport(view, mAction);
    }

    public void setReportAction(String action) {
        mAction = action;
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        } else if (v == eltator_btn_submit) {
            // Name is checked before ID, and each empty field shows its own hint as the toast; no
            // request is sent until both fields have text.
            if (TextUtils.isEmpty(eltator_et_authentication.getText())) {
                Toast.makeText(getActivity(),
                        eltator_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(eltator_et_input_id.getText())) {
                Toast.makeText(getActivity(),
                        eltator_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                // The click is reported before the request goes out, so it is counted even when
                // the request fails.
                LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_OK_REALNAME);
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true, mContext)
                        .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                        .addParams("idcard", eltator_et_input_id.getText().toString().trim())
                        .addParams("truename", eltator_et_authentication.getText().toString().trim())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onNext(BaseData data) {


                                // Called before the local checks, so TwConnectSDK hears of success
                                // even when the activity is already gone.
                                TwConnectSDK.getInstance().setAuthenticationSucc(data.getRet(), data.getMsg());
                                // Local state changes only while the session and activity are
                                // alive. Setting fcm to "1" stops both checks in
                                // TwAuthenticationNoticeDialog, which prompt only for "0".
                                if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity().isFinishing()) {
                                    TwBaseInfo.gSessionObj.setFcm("1");
                                    EventBus.getDefault().post(new AntiOauthEvent(true));
                                    ToastUtils.toastShow(getActivity(), "认证成功");
                                    // Key is uid plus "_FCM"; for uid 1001 it stores 1 under
                                    // "1001_FCM".
                                    SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
                                }
                                // Closes after every successful response, including when the local
                                // update was skipped, and after the activity's state is saved; a
                                // form no longer added (its activity gone) has nothing to close.
                                if (isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // Shows the server message; the form stays open with its input so
                                // the user can retry.
                                ToastUtils.toastShow(getActivity(), msg);
                            }
                        });
            }

        }
    }


}
