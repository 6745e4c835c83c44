/*
 * Links a phone number to the signed-in account in two server calls, a code request and a bind
 * request. The get-code button sends the typed phone to the bind_phone_code action and, on
 * success, starts the button's countdown. The bind button sends the typed code to the bind_phone
 * action. Both requests carry the session's user name and the SDK user's token as phpsessid, and
 * both show a progress dialog while they run. On a successful bind the dialog closes, the optional
 * listener gets 200 with a message, and BindPhoneSwitchManager is re-initialised with the value 4.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;

public class TwBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_account_phone;
    private CustomEditText eltator_et_input_code;
    private CountDownTimerButton eltator_btn_get_code;
    private Button eltator_btn_bind_phone;
    private TextView eltator_tv_top_title;
    /**
     * Optional; it is called only on a successful bind, never on an error or a close, and has to
     * be set before the bind succeeds to be notified.
     */
    private BindPhoneListern bindPhoneListern;

    public void setBindPhoneListern(BindPhoneListern bindPhoneListern) {
        this.bindPhoneListern = bindPhoneListern;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_account_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_account_phone"));
        eltator_et_input_code = view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_code"));
        eltator_btn_get_code = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_get_code"));
        eltator_btn_get_code.setOnClickListener(this);
        eltator_btn_bind_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_bind_phone.setOnClickListener(this);
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Any channel id other than "1" and "68" swaps the layout's title background for a flat
        // colour and recolours both buttons to match; gChannelId must be non-null here because
        // equals is called on it.
        if(!TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")){
            //设置默认背景色
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_bind_phone.setBackgroundColor(0xff3389ec);
            eltator_btn_get_code.setTextColor(0xff3389ec);
        }
        // Reports that the view finished inflating, tagged with this dialog's code "310".
        addViewInflateFinishReport(view,"310");
    }

    @Override
    public void onClick(View v) {

        if (v == eltator_btn_get_code) {
            // An empty phone field shows the field's own hint as the toast and sends nothing, so
            // the hint text doubles as the error message.
            if (TextUtils.isEmpty(eltator_account_phone.getText())) {
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            }else {

                LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE);
                getPhoneCode();
            }
        } else if (v == eltator_btn_bind_phone) {
            // Phone is checked before code, so only the first empty field is reported; nothing
            // here requires a code to have been requested first.
            if(TextUtils.isEmpty(eltator_account_phone.getText())){
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(eltator_et_input_code.getText())){
                Toast.makeText(getActivity(), eltator_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
            }else{
                LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_BIND_PHONE_BINDING);
                bindPhone();
            }
        } else if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * The bind request carries only user name, code and token; the phone number is not sent with
     * it.
     */
    private void bindPhone() {
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", eltator_et_input_code.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(getActivity(),"手机绑定成功");
                        // The dialog is dismissed before the listener is called, so listener code
                        // runs after this dialog is closing.
                        dismiss();
                        if (bindPhoneListern != null) {
                            bindPhoneListern.bindPhone(200, "手机绑定成功");
                        }
                        BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(getActivity(),4);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed request leaves
     * the button usable for another try.
     */
    private void getPhoneCode() {
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", eltator_account_phone.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        Toast.makeText(getActivity(),"验证码已发送",Toast.LENGTH_SHORT).show();
                        eltator_btn_get_code.startTimer();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The server's message is shown as it is; ret is not used.
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
