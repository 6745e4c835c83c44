/*
 * Sends two one-time reports to the SDK's server: an install activation that carries the encrypted
 * device environment, and a simulator check that carries a prepared payload. Each report is
 * guarded by a flag stored through SPUtils. The flag is set only when the request reaches onNext,
 * so an offline or failed attempt is sent again on a later call, while a successful one is not.
 * Both methods return at once and leave the recording of success to the asynchronous callback.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.utils.TWRSAUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.logreport.LogReportUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class EltatorManage {

    /**
     * Created lazily on first use, and the check-then-create in getInstance is not synchronized.
     */
    private static EltatorManage mActivate;

    private EltatorManage() {
    }

    public static EltatorManage getInstance() {
        if (mActivate == null) {
            mActivate = new EltatorManage();
        }
        return mActivate;
    }

    public void activateGame(final Context context) {
        // The key includes the app id, so each app id is activated separately. The default "no"
        // means a missing entry counts as not yet activated.
        String flag = "" + SPUtils.get(context, "tanwanflag" + TwBaseInfo.gAppId, "no");
        if (!"yes".equals(flag)) {
            if (Util.isNetworkConnected(context)) {
                String data = null;
                JSONObject env = SafeLibUtil.env(context);
                // env returns null when the reflected library can't be reached. In that case the
                // request still goes out, just without des_data.
                if (env != null) {
                    // The "virtual" entry is dropped before encryption, so it is not part of this
                    // report.
                    env.remove("virtual");
                    data = TWRSAUtils.encryptWithDefault(env.toString());
                }
                PostFormBuilder requestBuilder = TwHttpUtils.getInstance().post();
                requestBuilder.url(BaseService.ANDROID_LOG).addDo("install").addParams("action", "install");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The encrypted text is URL-encoded before it is added as a form
                        // parameter.
                        requestBuilder.addParams("des_data", URLEncoder.encode(data, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                requestBuilder.build().execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    public void onErrorData(int code, String errorMessage, String mURLString, String mParameters) {
                        super.onErrorData(code, errorMessage, mURLString, mParameters);
                        // Error responses are forwarded with the request URL and parameters to the
                        // log reporter under code 101.
                        LogReportUtils.getDefault().onLoginErrorReport(101, code, errorMessage, mURLString, mParameters);
                    }

                    @Override
                    protected void onError(int code, String message) {
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        SPUtils.put(context, "tanwanflag" + TwBaseInfo.gAppId, "yes");
                    }
                });
            }
        }
    }

    public void seekSimulator(final Context context) {
        // Nothing is sent until TwBaseInfo.gDes holds a payload.
        if (!TextUtils.isEmpty(TwBaseInfo.gDes)) {
            String sim = "" + SPUtils.get(context, "SIMULATOR", "");
            if (!sim.equals("SIMULATOR")) {//避免重复调用
                if (Util.isNetworkConnected(context)) {
                    TwHttpUtils.getInstance().post().url(BaseService.SIMULATOR).addParams("des_data", TwBaseInfo.gDes).build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onError(int code, String message) {

                                }

                                @Override
                                protected void onNext(BaseData response) {
                                    // Only a successful response stores the marker. onError leaves
                                    // it unset, so a later call tries again.
                                    SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                                }
                            });
                }
            }
        }
    }

}
