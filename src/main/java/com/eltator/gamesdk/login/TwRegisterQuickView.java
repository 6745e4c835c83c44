/*
 * Shows a quick registration form filled with a generated account. On creation, and again whenever
 * the refresh icon is tapped, initData requests a server-generated username and password and
 * writes them into the two fields. The register button works only when the agreement box is
 * checked; initRegister then rejects empty fields and posts the trimmed values to the reg action.
 * On success it saves auto-login, saved-password and session-id entries through SPUtils, reports
 * the registration and hands the submitted credentials to TwControlCenter.registerSuccess.
 * Failures show a toast and an error report, and onFailShowOnUi opens a one-button dialog with the
 * error code and message.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;

public class TwRegisterQuickView extends FrameLayout {
    private View mView;
    private Activity mActivity;
    private CustomEditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private CheckBox eltator_cb_account_login_hide_show;
    private CheckBox eltator_cb_accept_agreement;
    private TextView eltator_tv_accept_agreement;
    private ImageView iv_login_refurbish;


    /**
     * initView must run before initData because the fastreg callback writes into the two fields
     * that initView looks up.
     */
    public TwRegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick"), this);
        mActivity = context;
        initView();
        initData();
    }

    /**
     * Same setup as the other constructor: attach the layout, bind widgets, then fetch a generated
     * account.
     */
    public TwRegisterQuickView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick"), this);
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading dialog shown here is cancelled in both callbacks, so it closes whether the
        // request succeeds or fails.
        LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_RANDOM_ACCOUNT);
        TwLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        // Asks for a generated account with the app id from TwBaseInfo, an empty adid, and
        // server_id and reg_type both fixed at "1".
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("fastreg")
                .addParams("appid", TwBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult t) {
                TwLoadingDialog.cancelDialogForLoading();
                Log.i("eltator", "fastreg uname: " + t.getUname());
                // Each successful fetch overwrites both fields, so a refresh replaces any edits
                // the user made.
                mEtaccount_login_account.setText(t.getUname());
                mEtAccountLoginPassword.setText(t.getPwd());
            }

            @Override
            protected void onError(int ret, String msg) {
                TwLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }

    /** 初始化视图 */
    private void initView() {
        mEtaccount_login_account = (CustomEditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
        // Clearing the account through the delete control also clears the password, so a generated
        // password is not left paired with a different account name.
        mEtaccount_login_account.setDeleteTextListern(new CustomEditText.DeleteTextListern() {
            @Override
            public void deleteTextL() {
                    mEtAccountLoginPassword.setText("");
            }
        });
        mEtAccountLoginPassword = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg"));
        // The listener reads the agreement checkbox only when clicked, so assigning that field
        // later in initView is still in time.
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration proceeds only while the agreement box is checked; otherwise a toast
                // asks the user to accept first.
                if (eltator_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "iv_login_refurbish"));
        eltator_tv_accept_agreement = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_accept_agreement"));
        eltator_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        eltator_tv_accept_agreement.getPaint().setAntiAlias(true);
        eltator_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page from BaseService.XIEYIHTML in the common web activity,
                // with the directLoad extra set to true.
                getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class)
                        .putExtra("directLoad", true)
                        .putExtra("url", BaseService.XIEYIHTML));
            }
        });


        eltator_cb_accept_agreement = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_accept_agreement"));
        if ("tanwandev".equals("check") && eltator_cb_accept_agreement != null) {
            eltator_cb_accept_agreement.setChecked(false);
        }

        // Tapping refresh repeats initData, which requests a new generated account and overwrites
        // both fields.
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                initData();
            }
        });
        eltator_cb_account_login_hide_show = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_account_login_hide_show"));
        eltator_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the password.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());

            }
        });

        initListern();
    }

    private void initListern() {
    }

    /**
     * 快速注册
     */
    protected void initRegister() {

        // Both fields are checked before any request, so an account or password that was never
        // filled in, for example after a failed fetch, stops registration with a toast.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_REGISTER);
        // Values are trimmed before sending, and the progress dialog comes from the request
        // builder's isShowprogressDia option rather than from TwLoadingDialog.
        TwHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult t) {
                // The three stored entries turn on auto-login and password saving and keep the new
                // session id for later use.
                SPUtils.put(mActivity, "isautologin", true);
                SPUtils.put(mActivity, "savepsd", true);
                SPUtils.put(mActivity, "sessionid",t.getSessionid());
                LogReportUtils.getDefault().onRegisterReport(t.getUname(), t.getUid());
                // The credentials passed on are the trimmed values read from the fields, not taken
                // from the response, so they match what was submitted.
                TwControlCenter.getInstance().registerSuccess(mActivity
                        , mEtaccount_login_account.getText().toString().trim()
                        , mEtAccountLoginPassword.getText().toString().trim()
                        , true
                        , "1");

            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(getContext(), msg);
                // Every error both shows its message and is reported as a registration error with
                // its code.
                LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);

            }

            @Override
            public void onFailShowOnUi(int code, String msg) {
                super.onFailShowOnUi(code, msg);
                // The super call runs first; the dialog is then shown only while the activity
                // exists and is not finishing, because it is attached to that activity's fragment
                // manager.
                if (mActivity != null && !mActivity.isFinishing()) {
                    // For code 500 and message "x" the text is the greeting and notice on one
                    // line, then "错误码：500", then "x".
                    String showMsg = "亲爱的玩家，您好！" + "注册异常，如有需要请联系客服" + "\n" + "错误码：" + code + "\n" + msg;
                    TwCommomDialog.getDefault()
                            .setContent(showMsg)
                            .setDiaCancelable(true)
                            .setShowOneBtn(true)
                            .setLiftClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissal is wrapped so that any exception from closing the
                                    // shared dialog is only printed and the click does not crash.
                                    try {
                                        TwCommomDialog.getDefault().dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show(mActivity.getFragmentManager(), "onAuthResult");
                }
            }
        });
    }
}
