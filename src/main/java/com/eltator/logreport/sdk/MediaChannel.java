/*
 * Forwards app launch, install, registration, next-day retention and payment events to the
 * GDTAction advertising SDK, routing each through the game backend first. Each report method posts
 * an action name through one of the two postEltaTor overloads. Only when that request's callback
 * reaches onNext does it log the matching GDTAction event, with parameters built inside the
 * callback. initLogReport must run first, because it sets adAppId and the IS_GDT_SET gate that the
 * other methods check. The uname saved by login and retention is later sent with every payment
 * post.
 */
package com.eltator.logreport.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.logreport.impl.AbstractReporter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯广告
 */
public final class MediaChannel extends AbstractReporter {
    /**
     * Holds a metadata key at first, then the value read under it; every post sends it as
     * ad_appid.
     */
    String adAppId;
    /**
     * Last user name passed to onLoginResult or onRetainedReport; payment posts send it, so it is
     * null if no login happened in this instance.
     */
    private String uname;
    /**
     * Sent as ad_id on every post from either postEltaTor overload.
     */
    private final String AD_ID_VALUE = "1";
    /**
     * Besides naming the backend action, this string is also the SPUtils key and the stored value
     * that marks an acknowledged install.
     */
    private final String INSTALL_ACTION = "install";//广点通-激活
    private final String REGISTER_ACTION = "game_reg";//广点通-注册
    private final String RETAINED_ACTION = "retained";//广点通-次留
    /**
     * These four action names are used only by onPayReport, one per backend post.
     */
    private final String GDTREPAYNUMS_ACTION = "gdtRegPayNums";
    private final String GDTREGPAYMON_ACTION = "getRegPayMon";
    private final String GDTREGPAYDY_ACTION = "getRegPayDay";
    private final String GDTREPAYNUMSDAY_ACTION = "getRegPayNumsDay";
    /**
     * Stays false until initLogReport accepts the metadata; onCreateReport, onLoginResult,
     * onRetainedReport and onPayReport do nothing while it is false.
     */
    private boolean IS_GDT_SET = false;

    @Override
    public void initLogReport(Context context) {
        // Both literals are metadata keys; getStringFromMateData replaces each with the value
        // stored under it.
        adAppId = "R0RUX1NFUl9BQ1RJT05fU0VUX0lE";
        String appKey = "R0LUJ7LNUO7IUMKPAROnZ6ZE";
        adAppId = TWHttpUtils.getStringFromMateData(context, adAppId);
        appKey = TWHttpUtils.getStringFromMateData(context, appKey);
        //数据检验
        if (!TextUtils.isEmpty(adAppId) && !adAppId.equals("1000") && !appKey.equals("1000")
                && !adAppId.equals("null") && !appKey.equals("null")) {
            // The flag is set only for a non-empty adAppId when neither value is "1000" or "null";
            // for example, adAppId "1000" leaves it false, so GDTAction.init is never called.
            IS_GDT_SET = true;
        }
        if (IS_GDT_SET) {
            // The site id is passed to GDTAction.init as the channel argument.
            String channel = CommonFunctionUtils.getSiteId(context);
            GDTAction.init(context, adAppId, appKey, channel);//app_id,sign_key,渠道号
            Log.i("eltator", "GDTReporter : initLogReport");
        }
    }

    @Override
    public void onResumeReport() {
        super.onResumeReport();
        // Logged after super.onResumeReport on each resume, with no parameters.
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if (IS_GDT_SET) {
            // An empty result means no install post has yet succeeded on this device, so the
            // install path below runs.
            String value = (String) SPUtils.get(context, INSTALL_ACTION, "");
            if (value != null && !value.equals("")) {
                Log.i("eltator", "GDTReporter: TW媒体 启动日记");
                GDTAction.logAction("START_APP");
            } else {
                // The device params string is sent as ext for the install action.
                String uuid = Util.getDeviceParams(context);
                postEltaTor(INSTALL_ACTION, uuid, new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        // The marker is written only when the backend accepts the install; after
                        // an onError the key stays empty, so the next onCreateReport posts the
                        // install again. After a success, later launches take the plain START_APP
                        // branch above.
                        SPUtils.put(context, INSTALL_ACTION, INSTALL_ACTION);
                        JSONObject actionParam = new JSONObject();
                        try {
                            // audience_type 0 is attached only to the START_APP logged for the
                            // first acknowledged install.
                            actionParam.put("audience_type", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("START_APP", actionParam);
                        Log.i("eltator", "GDTReporter: GDT INSTALL_ACTION 激活上报日记 : " + actionParam.toString()
                                + ", msg" + baseData.getMsg());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // A failed install post still logs START_APP, but without parameters and
                        // without writing the marker.
                        GDTAction.logAction("START_APP");
                        Log.i("eltator", "GDTReporter: TW媒体 激活 不上报: " + msg);
                    }
                });
            }
        }
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        if (IS_GDT_SET) {
            Log.i("eltator", "GDTReporter: onRegisterReport");
            // Stays 0 if formatting or parsing throws. Otherwise the yyyyMMddHHmmss pattern yields
            // 14 digits, which parse into a long without overflow.
            Long registerTime = 0l;
            try {
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String dateName = df.format(date);
                registerTime = Long.valueOf(dateName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved so that later payment posts can send the user name.
            this.uname = uname;
            Log.i("eltator", "GDTReporter: onRegisterReport time " + registerTime + ", uname: " + uname + ",userID: " + userid);
            // Copied into a final local so the anonymous callback can read it.
            final Long finalRegisterTime = registerTime;
            postEltaTor(REGISTER_ACTION, uname, new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData baseData) {
                    JSONObject actionParam = new JSONObject();
                    // When the timestamp is 0, REGISTER is logged with an empty JSON object.
                    if (finalRegisterTime != 0l) {
                        try {
                            actionParam.put("registeration_time", finalRegisterTime);
                            actionParam.put("uname", uname);
                            actionParam.put("userID", userid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    GDTAction.logAction("REGISTER", actionParam);
                    String js = actionParam.toString();
                    Log.i("eltator", "GDTReporter: GDT REGISTER 注册成功 日记 : " + js + ", msg:" + baseData.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter: TW媒体 注册 不上报: " + msg);
                }
            });

        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        if (IS_GDT_SET) {
            // Overwrites the saved user name with the one from this retention report.
            this.uname = uname;
            Log.i("eltator", "GDTReporter: TW媒体 次留 uname : " + uname);
            // Retention sends the user name as ext, unlike install, which sends device params.
            postEltaTor(RETAINED_ACTION, uname, new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData baseData) {
                    JSONObject actionParam = new JSONObject();
                    try {
                        // length_of_stay 1 marks this START_APP as a next-day retention event.
                        actionParam.put("length_of_stay", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("START_APP", actionParam);
                    String js = actionParam.toString();
                    Log.i("eltator", "GDTReporter: GDT START_APP 留存上报日记 : " + js + ", msg:" + baseData.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter: TW媒体 次留 不上报 : " + msg);
                }
            });
        }
    }

    @Override
    public void onPayReport(final TWPayParams mPayParams, final String payChannel, boolean is_success) {
        // Failed payments and an unset gate report nothing. The four posts below are fired back to
        // back and are independent, so their callbacks may arrive in any order.
        if (is_success && IS_GDT_SET) {

            //1.支付金额
            Log.i("eltator", "GDTReporter onPayReport TW媒体 ========== 金额：" + mPayParams.getPrice());
            // The order ID goes as ext, together with the saved uname and the float price.
            postEltaTor(GDTREGPAYMON_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<TWGDT>(TWGDT.class) {
                @Override
                protected void onNext(TWGDT twgdt) {
                    // The price truncated to int is the default. A money string from the server
                    // replaces it: "12.9" parses to 12.9f, intValue gives 12, and value becomes
                    // 1200. With no data and a price of 6.0, value becomes 600.
                    int money = (int) mPayParams.getPrice();
                    TWGDT.Data data = twgdt.getData();
                    if (data != null && !TextUtils.isEmpty(data.getMoney())) {
                        try {
                            // An unparseable server string leaves the price-based amount in place.
                            money = Float.valueOf(data.getMoney()).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject actionParam = new JSONObject();
                    try {
                        actionParam.put("orderID", mPayParams.getOrderID());
                        actionParam.put("name", mPayParams.getProductName());
                        //注意：value 是以分为单位的
                        actionParam.put("value", money * 100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("PURCHASE", actionParam);
                    String js = actionParam.toString();
                    Log.i("eltator", "GDTReporter GDT 购买 PURCHASE 上报日记 : " + js + ", msg :" + twgdt.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter TW媒体 购买 PURCHASE 结果 不上报: " + msg);
                }

                @Override
                public void onErrorData(int ret, String msg, String url, String mParameters) {
                    super.onErrorData(ret, msg, url, mParameters);
                    // Error data is forwarded to SystemService with code 101 unless ret is -1; the
                    // message includes the request parameters.
                    if (ret != -1) {
                        SystemService.getInstance().upInfoToServer(101, "LogReportSDK getRegPayMon " + GDTREGPAYDY_ACTION + "上报onError： ret:" + ret + ", msg: " + msg + ", tt_device_id: " + ", mParameters: " + mParameters);
                    }
                }
            });

            //2.下单
            postEltaTor(GDTREGPAYDY_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<TWGDT>(TWGDT.class) {
                @Override
                protected void onNext(TWGDT twgdt) {
                    // The amount is derived the same way as for PURCHASE: server money string
                    // first, truncated price otherwise.
                    int money = (int) mPayParams.getPrice();
                    TWGDT.Data data = twgdt.getData();
                    if (data != null && !TextUtils.isEmpty(data.getMoney())) {
                        try {
                            money = Float.valueOf(data.getMoney()).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject actionParam = new JSONObject();
                    try {
                        actionParam.put("orderID", mPayParams.getOrderID());
                        actionParam.put("name", mPayParams.getProductName());
                        // Scaled by 100 into cents, as in the PURCHASE report.
                        actionParam.put("value", money * 100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("COMPLETE_ORDER", actionParam);
                    String js = actionParam.toString();
                    Log.i("eltator", "GDTReporter GDT 下单 COMPLETE_ORDER 上报日记 : " + js + ", msg :" + twgdt.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter TW媒体 下单 COMPLETE_ORDER 结果 不上报 : " + msg);
                }
            });

            //3.购物车
            postEltaTor(GDTREPAYNUMS_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData baseData) {
                    JSONObject actionParam = new JSONObject();
                    try {
                        actionParam.put("orderID", mPayParams.getOrderID());
                        actionParam.put("name", mPayParams.getProductName());
                        // ADD_TO_CART always carries value 1, whatever the payment amount.
                        actionParam.put("value", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("ADD_TO_CART", actionParam);
                    String js = actionParam.toString();
                    Log.i("eltator", "GDTReporter GDT 购物车 ADD_TO_CART 上报日记 : " + js + ", msg :" + baseData.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter TW媒体购物车 ADD_TO_CART 不上报: " + msg);
                }
            });

            //4.申请
            postEltaTor(GDTREPAYNUMSDAY_ACTION, mPayParams.getOrderID(), uname, mPayParams.getPrice(), new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData baseData) {
                    JSONObject actionParam = new JSONObject();
                    try {
                        // APPLY carries only value 1, with no order ID or product name.
                        actionParam.put("value", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GDTAction.logAction("APPLY", actionParam);
                    Log.i("eltator", "GDTReporter GDT 申请 Apply 上报日记 : " + actionParam.toString() +", msg :" + baseData.getMsg());
                }

                @Override
                protected void onError(int ret, String msg) {
                    Log.i("eltator", "GDTReporter TW媒体 申请 Apply  不上报: " + msg);
                }
            });
        }
    }

    /**
     * 上报媒体信息（含订单号、用户名与金额）
     */
    private void postEltaTor(String addDo, String ext, String uname, float money, CommomCallBack callback) {
        // The money parameter is the float turned into text by concatenation, for example 6.0f
        // becomes "6.0".
        TwHttpUtils.getInstance()
                .post()
                .url(BaseService.SDK_UP_DATA)
                .addDo(addDo)
                .addParams("ad_id", AD_ID_VALUE)
                .addParams("ad_appid", adAppId)
                .addParams("ext", ext)
                .addParams("uname", uname)
                .addParams("money", money + "")
                .build()
                .execute(callback);
    }

    /**
     * 上报媒体信息
     */
    private void postEltaTor(String addDo, String ext, CommomCallBack callback) {
        // Differs from the other overload only in omitting the uname and money parameters.
        TwHttpUtils.getInstance()
                .post()
                .url(BaseService.SDK_UP_DATA)
                .addDo(addDo)
                .addParams("ad_id", AD_ID_VALUE)
                .addParams("ad_appid", adAppId)
                .addParams("ext", ext)
                .build()
                .execute(callback);
    }

    /**
     * Response model for the two money actions. Their callbacks are built with TWGDT.class, and
     * their onNext reads data.money, which may be absent.
     */
    public class TWGDT extends BaseData {

        /**
         * May be null; both onNext callbacks and toString check for that before reading money.
         */
        private Data data;

        public MediaChannel.TWGDT.Data getData() {
            return data;
        }

        @Override
        public String toString() {
            // Prints 0 for money when data is null.
            return "{ ret: " + getRet() + ", money: " + (data == null ? 0 : data.getMoney()) + ", msg: " + getMsg() + "}";
        }

        public class Data {
            /**
             * Kept as text; callers parse it with Float.valueOf and fall back to the payment price
             * if parsing fails.
             */
            private String money;

            public String getMoney() {
                return money;
            }

        }
    }
}
