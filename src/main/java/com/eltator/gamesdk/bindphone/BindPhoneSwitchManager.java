package com.eltator.gamesdk.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.dialog.TwBindingPhoneDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Asks the server whether an account without a bound phone must bind one (bindPhoneSwitch.php)
 * and shows the bind-phone dialog when it must. type: 1 after login, 2 before pay, 3 after pay,
 * 4 after a phone was bound.
 */
public class BindPhoneSwitchManager {

    private static BindPhoneSwitchManager instance;
    /** The server's switch for the dialog before pay, as of the last answer. */
    private int showBeforePay = 0;

    /** The answer of bindPhoneSwitch.php: show = 1 shows the dialog now, pay = 1 before each pay. */
    public static class BindPhoneSwitch extends BaseData {
        private int show;
        private int pay;
    }

    public static BindPhoneSwitchManager getDefault() {
        if (instance == null) {
            instance = new BindPhoneSwitchManager();
        }
        return instance;
    }

    public void initBindPhoneSwitch(final Activity activity, final int type) {
        if (activity == null || TwBaseInfo.gSessionObj == null) {
            return;
        }
        TwHttpUtils.getInstance().post()
                .url(BaseService.BINDPHONESWITCH)
                .addParams("type", String.valueOf(type))
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .build()
                .execute(new CallBackAdapter<BindPhoneSwitch>(BindPhoneSwitch.class) {
                    @Override
                    protected void onNext(BindPhoneSwitch result) {
                        showBeforePay = result.pay;
                        if (type != 4 && result.show == 1) {
                            showdialog(activity, type);
                        }
                    }
                });
    }

    public void showdialog(Activity activity, int type) {
        if (activity == null || activity.isFinishing() || TwBaseInfo.gSessionObj == null
                || !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getBindPhone())) {
            return;
        }
        if (type == 2 && showBeforePay != 1) {
            return;
        }
        new TwBindingPhoneDialog().show(activity.getFragmentManager(), "twBindingPhoneDialog");
    }
}
