/*
 * Changes the signed-in account's password. The confirm button checks the three fields for
 * emptiness, then checks that the new and repeated passwords match after trimming. It then posts
 * the old and new passwords, with user name and token, to the password action. On success it turns
 * off the stored auto-login flag, saves the new password through LoginInfoUtils and opens
 * TwLogoutAfterUpdataAccountDialog. This dialog stays open until that dialog's logout callback
 * posts an AccountChangeEvent for the current user and dismisses it.
 */
package com.eltator.gamesdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.action.ReportAction;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

public class TwChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText eltator_old_psd;
    private CustomEditText eltator_new_psd;
    private CustomEditText eltator_again_new_psd;
    private ImageView eltator_iv_close_dia;
    private Button eltator_btn_login_account;
    private TextView eltator_tv_top_title;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        eltator_old_psd= view.findViewById(TwUtils.addRInfo("id", "eltator_old_psd"));
        eltator_new_psd= view.findViewById(TwUtils.addRInfo("id", "eltator_new_psd"));
        eltator_again_new_psd= view.findViewById(TwUtils.addRInfo("id", "eltator_again_new_psd"));
        eltator_iv_close_dia= view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_btn_login_account= view.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        eltator_btn_login_account.setOnClickListener(this);
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // gChannelId must be non-null here. On API 16 and above setBackground(null) clears the
        // layout drawable, and below that a transparent colour is set, since setBackground only
        // exists from API 16; in both cases the next line sets the final colour.
        if(!TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")){
            //设置默认背景色
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                eltator_tv_top_title.setBackground(null);
            }else{
                eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_login_account.setBackgroundColor(0xff3389ec);
        }

        initListern();
        // Reports that the view finished inflating, tagged with this dialog's code "280".
        addViewInflateFinishReport(view,"280");
    }

    private void initListern() {

    }

    @Override
    public void onClick(View v) {

        if (v == eltator_btn_login_account) {
            // Fields are checked in the order old, new, repeat, and only the first empty one is
            // reported, with its hint as the message.
            if(TextUtils.isEmpty(eltator_old_psd.getText())){
                Toast.makeText(getActivity(),eltator_old_psd.getHint(),Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(eltator_new_psd.getText())){
                Toast.makeText(getActivity(),eltator_new_psd.getHint(),Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(eltator_again_new_psd.getText())){
                Toast.makeText(getActivity(),eltator_again_new_psd.getHint(),Toast.LENGTH_SHORT).show();
            } else {
                // The click is logged before the match check, so an attempt with mismatched
                // passwords is still reported.
                LogReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_OK_MODITY_PASSWORD);
                final String oldpwd = eltator_old_psd.getText().toString().trim();
                final String newpwd = eltator_new_psd.getText().toString().trim();
                // All three values are trimmed, so "abc " and "abc" count as equal, and the
                // trimmed new password is what gets sent and saved.
                String confirmpwd = eltator_again_new_psd.getText().toString().trim();
                //判断如果newpwd和confirmpwd两个不一致 提示
                if(!newpwd.equals(confirmpwd)){
                    Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否重复点击
                if(!Util.isFastDoubleClick(300)){
                    TwHttpUtils
                            .getInstance()
                            .postBASE_URL()
                            .addDo("password")
                            .isShowprogressDia(true, getActivity(), "密码修改中...")
                            .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                            .addParams("pwd", oldpwd)
                            .addParams("newpwd", newpwd)
                            .addParams("phpsessid",TWSDK.getInstance().getUser().getToken())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onNext(BaseData t) {
                                    ToastUtils.toastShow(getActivity(),"修改密码成功");
                                    // 关闭自动登录
                                    SPUtils.put(mContext,"isautologin",false);
                                    // Saves the session's user name with the new password captured
                                    // when the button was pressed, not the value currently in the
                                    // field.
                                    LoginInfoUtils.addLoginInfoToSDCard(mContext, TwBaseInfo.gSessionObj.getUname(), newpwd, true);
                                    initLoginOut();

                                }

                                @Override
                                protected void onError(int ret, String msg) {
                                    ToastUtils.toastShow(getActivity(),msg);
                                }
                            });
                }
            }


        } else if (eltator_iv_close_dia == v) {
            dismiss();
        }

    }
    /**
     * Shows the follow-up dialog on top of this one through getFragmentManager(), so it has to run
     * while this fragment is still attached.
     */
    private void initLoginOut() {
        TwLogoutAfterUpdataAccountDialog dialogFragment=new TwLogoutAfterUpdataAccountDialog();
        dialogFragment.setLogOutListern(new LogOutListern() {
            @Override
            public void logOut() {
                // 发送账号变更事件
                AccountChangeEvent accountChangeEvent=new AccountChangeEvent(TwBaseInfo.gSessionObj.getUname());
                EventBus.getDefault().post(accountChangeEvent);
                // Dismisses this password dialog after the event is posted, from inside the other
                // dialog's callback.
                dismiss();
            }
        });
        dialogFragment.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        dialogFragment.show(getFragmentManager(),"TwLogoutAfterUpdataAccountDialog");
    }

}
