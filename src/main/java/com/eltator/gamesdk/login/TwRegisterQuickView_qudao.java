/*
 * Shows a quick-registration panel that asks the server for a generated account name and password,
 * fills them into two text fields, and lets the user submit them as a new account. Both
 * constructors inflate the layout into this view, resolve child views by resource name through
 * TwUtils.addRInfo, and wire listeners in initView. Only then do they call initData, because its
 * callback writes into the fields that initView looks up. The refresh icon repeats the fetch, and
 * the register button runs initRegister. On success, initRegister stores the checkbox choices and
 * session id, then passes the account to TwControlCenter.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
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

import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

public class TwRegisterQuickView_qudao extends FrameLayout {

    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private CheckBox eltator_cb_register_remember_psd;
    private CheckBox eltator_cb_register_auto_login;
    private CheckBox eltator_cb_account_login_hide_show;
    private View mView;
    /**
     * Host activity for dialogs, toasts and preference writes. Each constructor sets it before
     * initData runs, because the loading dialog needs it.
     */
    private Activity mActivity;
    private ImageView iv_login_refurbish;

    public TwRegisterQuickView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), this);
        mActivity = context;
        initView();
        initData();

    }

    public TwRegisterQuickView_qudao(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), TwRegisterQuickView_qudao.this);
        initView();
        initData();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    /**
     * Shows a cancelable loading dialog directly, not through the builder's progress flag, so both
     * callbacks close it themselves. The request is "fastreg" with the app id, an empty adid,
     * server 1 and registration type 1. Success copies the returned name and password into the
     * fields. Failure toasts the error message and leaves the fields as they were.
     */
    private void initData() {
        TwLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("fastreg")
                .addParams("appid", TwBaseInfo.gAppId)
                .addParams("adid","")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult t) {
                        TwLoadingDialog.cancelDialogForLoading();
                        Log.i("eltator", t.toString());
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

    private void initView() {

        // Each of these names must exist in the inflated layout, since listeners are attached to
        // the results without a null check.
        mEtaccount_login_account = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg"));

        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetching again overwrites both fields with a newly generated pair once the
                // response arrives, replacing any edits.
                initData();
            }
        });
        //注册下面3个选项
        eltator_cb_register_remember_psd = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_remember_psd"));
        eltator_cb_register_auto_login = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_auto_login"));
        eltator_cb_account_login_hide_show = (CheckBox) mView.findViewById(TwUtils.addRInfo("id", "eltator_cb_account_login_hide_show"));

        //密码显示
        eltator_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中 ，显示密码
                    mEtAccountLoginPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    //隐藏密码
                    mEtAccountLoginPassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
    }


    /**
     * Refuses to send while either field is empty, which is the case before a fetch succeeds.
     * Otherwise it posts "reg" with trimmed values, an empty cplaceid and adid, server 1 and type
     * 1. The progress flag makes RequestCall show the loading dialog and close it when a response
     * for "reg" arrives, so these callbacks do not close it.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid","")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult t) {
                        // Both checkbox states and the session id are stored only after the server
                        // accepts the account; a failed attempt leaves earlier stored values
                        // untouched.
                        SPUtils.put(mActivity, "isautologin", eltator_cb_register_auto_login.isChecked());
                        SPUtils.put(mActivity, "savepsd", eltator_cb_register_remember_psd.isChecked());
                        SPUtils.put(mActivity, "sessionid", t.getSessionid());
                        LogReportUtils.getDefault().onRegisterReport(t.getUname(), t.getUid());
                        // Reads the fields again at callback time, so the values handed on are
                        // whatever the fields hold when the response arrives, trimmed as in the
                        // request.
                        TwControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, TwBaseInfo.gChannelId);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The view stays open with the same values, so the user can press register
                        // again after this toast and error report.
                        ToastUtils.toastShow(getContext(), msg);
                        LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                    }
                });
    }
}
