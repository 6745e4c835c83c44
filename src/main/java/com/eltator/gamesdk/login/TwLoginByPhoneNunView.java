/*
 * Shows a phone-number login form where the user enters a number, requests a verification code,
 * then submits that code to log in. getVerificationCode posts the number and, on success, starts
 * the button countdown and keeps the response in mResult. doPhoneLogin relies on that stored
 * response for the session id it sends with the code, so a code request must succeed before login
 * can proceed. A successful login becomes the global session in TwBaseInfo.gSessionObj, and its
 * username and password go to TwLoginControl to start the floating view. Errors are shown as
 * toasts, and login error data is also reported through LogReportUtils.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;

public class TwLoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated phone-login layout; every widget lookup in initView goes through it.
     */
    private View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;

    private Activity mActivity;
    /**
     * Response of the latest successful code request, null until one succeeds; doPhoneLogin
     * refuses to log in while it is null and takes the session id from it.
     */
    private CommenHttpResult mResult;
    private View ilAcceptAgreement;
    private CheckBox eltator_cb_accept_agreement;
    private TextView eltator_tv_accept_agreement;

    public TwLoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum"), null);
    }

    public TwLoginByPhoneNunView(Context context) {
        super(context);
        // The cast requires an Activity context, otherwise construction throws ClassCastException;
        // mActivity is later used for the loading dialog and toasts.
        this.mActivity = (Activity) context;
        // With this view as root the layout is attached as its child and inflate returns this view
        // itself, so lookups on mView search the attached layout.
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum"), this);
        /** 初始化视图 */
        initView();
    }

    /**
     * Widget ids are resolved at runtime by name through TwUtils.addRInfo, so a name that does not
     * match the layout gives a null view and the setOnClickListener calls below would throw.
     */
    private void initView() {
        ilAcceptAgreement = mView.findViewById(TwUtils.addRInfo("id", "ilAcceptAgreement"));
        mET_PhoneNumInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        if ("tanwandev".equals("check") && ilAcceptAgreement != null) {
            eltator_cb_accept_agreement = mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_accept_agreement"));
            eltator_tv_accept_agreement = mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_accept_agreement"));
            if (eltator_tv_accept_agreement != null) {
                eltator_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                eltator_tv_accept_agreement.getPaint().setAntiAlias(true);
                eltator_tv_accept_agreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class)
                                    .putExtra("url", BaseService.XIEYIHTML));

                    }
                });
            }
            ilAcceptAgreement.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the branch is chosen by comparing the clicked
        // view's identity.
        if (v == mBtn_GetVerificationCode) {
            LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_GET_AUTH_CODE);
            /** 获取手机验证码 */
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            if ("tanwandev".equals("check") && ilAcceptAgreement != null && eltator_cb_accept_agreement != null && !eltator_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                return;
            }
            /** 通过手机号码登录 */
            doPhoneLogin();
        }
    }

    /** 获取验证码 */
    private void getVerificationCode() {
        /** 发送网络请求 */
        TwLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The phone text is sent exactly as typed with no local format check, so the server reply
        // alone decides success or an error toast.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult t) {
                // The countdown starts only after the server confirms sending, so a failed request
                // leaves the button ready for another try.
                mBtn_GetVerificationCode.startTimer();
                // Each success replaces the earlier response, so a later login uses the session id
                // of the most recent code request.
                mResult = t;
                ToastUtils.toastShow(mActivity, "发送验证码成功");
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }

    /** 手机登录 */
    private void doPhoneLogin() {
        // Without a successful code request there is no session id to pair with the code, so the
        // user is asked to request one first.
        if (mResult != null) {
            /** 发送网络请求 */
            LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_LOGIN);
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // The code is checked against the session id of the code request; the phone number
            // itself is not sent again.
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                // On success the result becomes the shared session object, and the floating view
                // is started on TwBaseInfo.gContext cast to Activity, passing the returned
                // username and password with true and "1".
                @Override
                protected void onNext(LoginReturn results) {
                    /** 保存相关信息 */
                    TwBaseInfo.gSessionObj = results;
                    /** 开启浮动的2级视图 */
                    TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, results.getUname(), results.getPwd(), true, "1");
                    // A reg value of 1 in the login result triggers an extra registration report
                    // for the returned user.
                    if (results.getReg() == 1) {
                        LogReportUtils.getDefault().onRegisterReport(results.getUname(), results.getUid());
                    }
                }

                @Override
                protected void onError(int ret, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }

                @Override
                public void onErrorData(int ret, String msg, String url, String mParameters) {
                    // The adapter's default handling runs first, then the failure, request URL and
                    // parameters are reported as a login error with type 1.
                    super.onErrorData(ret, msg, url, mParameters);
                    LogReportUtils.getDefault().onLoginErrorReport(1, ret, msg, url, mParameters);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
