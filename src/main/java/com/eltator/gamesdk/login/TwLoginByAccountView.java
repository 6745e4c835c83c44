/*
 * Builds the account-and-password login form as a FrameLayout: it fills the fields from saved
 * accounts, shows a drop-down of earlier accounts, and posts the login request. Construction runs
 * initView. initView first copies accounts kept in shared preferences into the LoginInfoUtils
 * store, then binds the views, then loads history from that local store, or from a getuuid server
 * request in guide mode or when TwConnectSDK.isEltator() is false, and finally attaches listeners.
 * The field mList holds the history used by the prefill, the popup adapter and the delete and
 * select handlers, which reload it after they change the store.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwForgetPsdDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetUuidBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener itself, so one onClick handles the login button, both clear icons,
 * the more-accounts icon and both forget-password links by comparing view identity.
 */
public class TwLoginByAccountView extends FrameLayout implements View.OnClickListener {
    private Button mLogin;
    private GetUuidBean getUuidBean;
    /**
     * Accounts parsed from the old shared-preference entry; used only while getOldVersionAccount
     * copies them into the store.
     */
    private List<LoginInfo> mLoginInfoList;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;
    private ListView mListView;
    private LinearLayout mLayout;
    /**
     * Created on the first tap of the more icon and reused after that; closePopWindow sets it to
     * null only when it was showing.
     */
    private PopupWindow pop;
    /**
     * Saved-account history behind both the prefill and the popup; it is replaced, not edited,
     * each time initsetAccount or the getuuid response runs.
     */
    private List<LoginInfo> mList;
    private View mView;
    private CommonAdapter<LoginInfo> commonAdapter;
    private Activity mActivity;
    private TextView eltator_login_forget_password;
    private TextView eltator_account_login_forget_password;
    private LinearLayout eltator_linearlayout_checkbox_login;
    private CheckBox eltator_cb_remember_psd;
    private CheckBox eltator_cb_auto_login;

    private View ilAcceptAgreement;
    private CheckBox eltator_cb_accept_agreement;
    private TextView eltator_tv_accept_agreement;
    /**
     * Read from the IS_YYB_GUIDE manifest meta-data; when true, history comes from the server,
     * rows get per-account icons and local delete and reselect are off.
     */
    private boolean isYybGuide = false;

    public TwLoginByAccountView(Activity context) {
        super(context);
        this.mActivity = context;
        // Passing this as root attaches the inflated layout as a child and returns the root, so
        // mView is this view and findViewById searches the inflated tree.
        mView = inflate(context, TwUtils.addRInfo("layout","eltator_login_account"), this);
        initView();
    }

    public TwLoginByAccountView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        // With a null root the layout is inflated detached, and initView is not run, so this
        // constructor sets up no fields or listeners.
        mView = inflate(context, TwUtils.addRInfo("layout","eltator_login_account"), null);
    }

    private void initView() {
        // Read before any history is loaded, because it picks the data source below and the row
        // layout in the adapter.
        isYybGuide = TWHttpUtils.getBooleanFromMateData(mActivity, "IS_YYB_GUIDE");
        // migrate accounts stored by the old version
        getOldVersionAccount();

        //find view by id
        initFindId();
        // 展示数据
        if (TwConnectSDK.isEltator()) {
            // Guide mode loads from the server even when isEltator() is true.
            if (isYybGuide) {
                initServerAccount();
            } else {
                // Loads local history into mList and picks the account to prefill.
                final LoginInfo ret = initsetAccount();
                if (mList != null && mList.size() != 0) {
                    // The text is set from a global-layout callback so it lands after the first
                    // layout pass; the listener removes itself, so the prefill happens once.
                    mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mET_Account.setText(ret.getU());
                                    mET_PassWord.setText(ret.getP());
                                    // removeOnGlobalLayoutListener exists only from API 16; older
                                    // devices need the deprecated removeGlobalOnLayoutListener.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        mET_PassWord.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    } else {
                                        mET_PassWord.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                }
            }
        } else {
            // When isEltator() is false, history always comes from the server.
            initServerAccount();
        }
        // Accont 监听
        initListern();
    }

    /*
     * 请求服务器数据
     * */
    private void initServerAccount() {
        // Posts do=getuuid asynchronously; the fields are filled only later in onNext, so they
        // stay empty until the response arrives.
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean t) {
                        getUuidBean = t;
                        if (getUuidBean.getData() != null) {
                            // Reverses the server list in place; mList below is the same list
                            // object, so it sees the reversed order too.
                            Collections.reverse(getUuidBean.getData());
                        }
                        final LoginInfo ret = LoginInfoUtils.getLastLoginInfo(TwBaseInfo.gContext, getUuidBean.getData());
                        mList = t.getData();
                        // Fills the fields only when the server returned at least one account; a
                        // null or empty list leaves them untouched.
                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                        }
                    }
                });
    }

    private void initFindId() {
        mET_Account = (EditText) mView.findViewById(TwUtils.addRInfo("id","eltator_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(TwUtils.addRInfo("id","eltator_account_login_password"));
        eltator_cb_remember_psd = (CheckBox) mView.findViewById(TwUtils.addRInfo("id","eltator_cb_remember_pad"));
        eltator_cb_auto_login = (CheckBox) mView.findViewById(TwUtils.addRInfo("id","eltator_cb_auto_login"));
        // Restores the auto-login choice that a successful login saved under isautologin; defaults
        // to unchecked.
        eltator_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
        mLayout = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id","eltator_linearlayout_account"));
        mLogin = (Button) mView.findViewById(TwUtils.addRInfo("id","eltator_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(TwUtils.addRInfo("id","eltator_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(TwUtils.addRInfo("id","eltator_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(TwUtils.addRInfo("id","eltator_account_login_more"));
        eltator_login_forget_password = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_login_forget_password"));
        eltator_account_login_forget_password = (TextView) mView.findViewById(TwUtils.addRInfo("id","eltator_account_login_forget_password"));

        eltator_linearlayout_checkbox_login = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id","eltator_linearlayout_checkbox_login"));


        ilAcceptAgreement = mView.findViewById(TwUtils.addRInfo("id","ilAcceptAgreement"));
        if ("tanwandev".equals("check")
                && ilAcceptAgreement != null) {
            if (eltator_linearlayout_checkbox_login != null) {
                eltator_linearlayout_checkbox_login.setVisibility(View.GONE);
            }
            eltator_account_login_forget_password.setVisibility(View.VISIBLE);
            eltator_cb_accept_agreement = (CheckBox)mView.findViewById(TwUtils.addRInfo("id","eltator_cb_accept_agreement"));
            eltator_tv_accept_agreement = (TextView)mView.findViewById(TwUtils.addRInfo("id","eltator_tv_accept_agreement"));
            if (eltator_tv_accept_agreement != null) {
                // Underlines the agreement text so it reads as a link; tapping it opens the
                // agreement page in TwCommonWebActivity with directLoad set.
                eltator_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                eltator_tv_accept_agreement.getPaint().setAntiAlias(true);
                eltator_tv_accept_agreement.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class)
                                .putExtra("directLoad",true)
                                .putExtra("url", BaseService.XIEYIHTML));
                    }
                });
            }
            ilAcceptAgreement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every handler after initFindId, since each one uses views found there.
     */
    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        eltator_login_forget_password.setOnClickListener(this);
        eltator_account_login_forget_password.setOnClickListener(this);
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String str = mET_Account.getText().toString();
                // Any focus change in either field closes the history popup.
                closePopWindow();
                // The clear icon appears when the field gains focus with text in it and hides when
                // focus leaves; gaining focus on an empty field leaves the icon as it was.
                if (hasFocus) {
                    // 已经获得焦点
                    if (str == null || str.equals("")) {
                    } else {
                        mIV_DeleteAccount.setVisibility(VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(GONE);
                }
            }


        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String str = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    // 已经获得焦点
                    if (str == null || str.equals("")) {

                    } else {
                        mIV_DeletePassWord.setVisibility(VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(GONE);
                }
            }


        });

        // Unlike the account field, the password field also toggles its clear icon on each edit,
        // e.g. typing the first character shows it and deleting the last one hides it.
        mET_PassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence)) {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                } else {
                    mIV_DeletePassWord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reloads mList from the local store and returns the account to prefill; callers that only
     * need mList refreshed ignore the result.
     */
    private LoginInfo initsetAccount() {
        LoginInfo ret = getHistroyAccount();
        Log.i("eltator", "ret : " + ret);
        return ret;
    }

    private void closePopWindow() {
        // pop is set to null only when it was showing, so a hidden popup is kept and reused by
        // clickLoginMore.
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
                pop = null;
            }
        }
    }

    /**
     * Copies each account from the eltator_info preference into the LoginInfoUtils store, then
     * clears the preference so later launches skip this step.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<LoginInfo>();
        String listStr = TwUtils.getStringKeyForValue(mActivity, "eltator_info");
        // Logs only the length of the stored string, 0 when it is absent, not its content.
        Log.i("eltator", "getOldVersionAccount--"+(listStr == null ? 0 : listStr.length()));
        if (!TextUtils.isEmpty(listStr)) {
            mLoginInfoList = TwUtils.getLoginInfo(mActivity, listStr);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int j = 0; j < mLoginInfoList.size(); j++) {
                    Log.i("eltator", mLoginInfoList.get(j).getU());
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity,mLoginInfoList.get(j).getU(), mLoginInfoList.get(j).getP(), true);
                }
            }
            // Runs whenever the string was non-empty, even if parsing yielded no accounts, so a
            // value that parses to nothing is also discarded.
            TwUtils.setSharePreferences(mActivity, "eltator_info", null);
        }
    }

    private LoginInfo getHistroyAccount() {
        // Reversed in place, so mList and the popup show the reverse of the store's order.
        mList = LoginInfoUtils.getLoginInfoFormSDCard(); // 传过去的是用户数据
        Collections.reverse(mList); // 反转顺序
        return LoginInfoUtils.getLastLoginInfo(TWSDK.getInstance().getApplication(), mList); // 获得历史登录 -- 登录过的用户
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            if ("tanwandev".equals("check")
                    && ilAcceptAgreement != null && eltator_cb_accept_agreement != null
                    && !eltator_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                return;
            }

            // Reports the click before the request is built or sent.
            LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_LOGIN);
            // Shown before the request; onError below cancels it.
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            int type = 1;
            // Exactly 32 characters selects type 2, anything else type 1, e.g. a 6-character
            // password such as abc123 is sent with type 1.
            if (psd.length() == 32) {  //判断是md5
                type = 2;
            }
            // Sends uname, pwd and type to do=login exactly as read from the fields.
            TwHttpUtils
                    .getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", type+"")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onError(int ret, String msg) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), msg);
                        }

                        @Override
                        public void onErrorData(int errorCode, String message, String url, String mParameters) {
                            super.onErrorData(errorCode, message, url, mParameters);
                            // After the base handling, reports the raw failure to the log reporter
                            // together with its url and request parameters.
                            LogReportUtils.getDefault().onLoginErrorReport(1, errorCode, message, url,mParameters);
                        }

                        @Override
                        public void onFailShowOnUi(int code, String message) {
                            super.onFailShowOnUi(code, message);
                            // The dialog needs a live activity's FragmentManager, so it is skipped
                            // when mActivity is null or finishing.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                // Adds the code and the server message on their own lines under
                                // the fixed text, e.g. code 500 gives a line ending in 500
                                // followed by the message.
                                String showMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服" + "\n" + "错误码："+ code + "\n" + message;
                                TwCommomDialog.getDefault()
                                        .setContent(showMsg)
                                        .setDiaCancelable(true)
                                        .setShowOneBtn(true)
                                        .setLiftClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // TwCommomDialog.getDefault() returns the same
                                                // shared dialog, so an exception from dismiss is
                                                // caught and only printed.
                                                try {
                                                    TwCommomDialog.getDefault().dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .show(mActivity.getFragmentManager(),"onAuthResult");
                            }
                        }

                        @Override
                        protected void onNext(LoginReturn results) {
                            // Stores the result in the shared TwBaseInfo session before the
                            // hand-off, so later code can read it.
                            TwBaseInfo.gSessionObj = results;
                            // Both checkbox choices are saved only after success; initFindId reads
                            // isautologin back the next time the form is built.
                            SPUtils.put(mActivity,"isautologin",eltator_cb_auto_login.isChecked());
                            SPUtils.put(mActivity,"savepsd",eltator_cb_remember_psd.isChecked());

                            // Passes the typed credentials and the remember-password choice on;
                            // the final "1" is passed as given.
                            TwLoginControl.getInstance().startFloatViewService(mActivity,uname,psd,eltator_cb_remember_psd.isChecked(),"1");
                        }
                    });
        } else if (v == mIV_DeleteAccount) {
            // 删除账号
            mET_Account.setText("");
            // Clearing the account also clears the password, since the pair no longer matches.
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(GONE);
        } else if (v == mIV_AccountMore) {
            // 更多列表显示
            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            // 删除密码
            mET_PassWord.setText("");
            // Only the password is cleared; the account stays for a retry.
            mIV_DeletePassWord.setVisibility(GONE);
        } else if (v == eltator_login_forget_password || v == eltator_account_login_forget_password) {
            // 忘记密码
            LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_FORGET_PASSWORD);
            // Creates a new TwForgetPsdDialog on each tap.
            TwForgetPsdDialog twForgetPsdDialog = new TwForgetPsdDialog();
            twForgetPsdDialog.show(mActivity.getFragmentManager(), "twForgetPsdDialog");
        }
    }

    /**
     * 点击账号more图标
     */
    protected void clickLoginMore() {
        // With no history the icon does nothing, e.g. while mList is still null before the getuuid
        // response.
        if (mList == null || mList.size() < 1) {
            return;
        }
        if (pop == null) {
            initListView();
            initListViewData();
            Log.i("eltator", "pop == null");
            // Width matches the account row and height is 3.5 rows, e.g. a 100 px row gives 350
            // px, and a 101 px row gives 353 after the int cast truncates 353.5.
            pop = new PopupWindow(mListView, mLayout.getWidth(),
                    (int) (mLayout.getHeight() * (3.5)));
            pop.setOutsideTouchable(true);
            // Outside touches dismiss the popup; the transparent background drawable is set
            // alongside so that dismissal works, and focusable lets the popup take key input.
            ColorDrawable drawble = new ColorDrawable(Color.TRANSPARENT);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(drawble);
            pop.showAsDropDown(mLayout);
        } else {
            // Another tap on the icon toggles the existing popup instead of rebuilding it.
            if (pop.isShowing()) {
                Log.i("eltator", "isShow");
                pop.dismiss();
            } else {
                Log.i("eltator", "!isShow");
                pop.showAsDropDown(mLayout);
            }
        }
    }

    private void initListViewData() {
        // Gives the adapter whatever list mList holds now, so it must be called again after
        // initsetAccount replaces mList.
        commonAdapter.setDatas(mList);
    }

    /**
     * 初始化登录列表
     */
    public void initListView() {
        // Built once; the adapter and ListView outlive popups that closePopWindow drops.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<LoginInfo>(mActivity, TwUtils.addRInfo("layout", "eltator_login_history_popup")) {
                @Override
                public void convert(ViewHolder holder,
                                    final LoginInfo loginInfo, final int position, View convertView) {
                    final String name = loginInfo.getU();
                    final String password = loginInfo.getP();
                    // Puts the check mark only on the row whose name exactly equals the account
                    // field.
                    if (name.equals(mET_Account.getText().toString())) {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), true);
                    } else {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), false);
                    }

                    holder.setText(TwUtils.addRInfo("id", "eltator_history_account"), name);

                    // Per-row delete is offered only for locally stored history, that is when
                    // isEltator() is true and guide mode is off.
                    if (TwConnectSDK.isEltator() && !isYybGuide) {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_del_account"), true);
                    } else {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_del_account"), false);
                    }

                    // In guide mode the row icon follows getIs_yyb(): value 1 gets
                    // eltator_ic_account_yyb, any other value eltator_user.
                    if (isYybGuide) {
                        if (1 == loginInfo.getIs_yyb()) {
                            holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),TwUtils.addRInfo("drawable", "eltator_ic_account_yyb"));
                        } else {
                            holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),TwUtils.addRInfo("drawable", "eltator_user"));
                        }
                    }

                    holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_iv_del_account"),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only local history is changed; otherwise the row stays in
                                    // mList and at most the fields are cleared.
                                    if (TwConnectSDK.isEltator()) {
                                        LoginInfoUtils.delAccountFormSDCard(name);
                                        // Reloads mList from the store; the returned account is
                                        // ignored.
                                        initsetAccount();
                                    }
                                    // Clears both fields when the deleted account is the one
                                    // showing, ignoring spaces around the typed name.
                                    if (name.equals(mET_Account.getText().toString().trim())) {
                                        mET_Account.setText("");
                                        mET_PassWord.setText("");
                                    }
                                    // Rebinds the reloaded mList so the deleted row disappears.
                                    initListViewData();
                                }
                            });
                    holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_history_account"),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // pop is non-null here, since rows exist only inside the shown
                                    // popup.
                                    pop.dismiss();
                                    mET_Account.setText(name);
                                    mET_PassWord.setText(password);
                                    if (TwConnectSDK.isEltator() && !isYybGuide) {
                                        // Deletes and then re-adds the chosen account to rewrite
                                        // its entry in the store, then reloads mList.
                                        LoginInfoUtils.delAccountFormSDCard(name);
                                        LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                                        initsetAccount();
                                    }
                                    // Redraws the rows so the check mark moves to the newly
                                    // selected name.
                                    notifyDataSetChanged();
                                }
                            });
                }
            };
            mListView = new ListView(mActivity);
            mListView.setFooterDividersEnabled(true);
            mListView.setHeaderDividersEnabled(true);
            // Empty header and footer views, with their dividers enabled, draw a divider line
            // above the first row and below the last.
            mListView.addHeaderView(new View(mActivity));
            mListView.addFooterView(new View(mActivity));
            mListView.setDivider(mActivity.getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_divider")));
            mListView.setAdapter(commonAdapter);
        }
    }
}
