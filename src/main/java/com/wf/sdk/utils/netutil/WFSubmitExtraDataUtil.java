/*
 * Reports two kinds of data to the SDK's online host. submitExtraData sends role data to host +
 * "/z/0" through a WFRoleDataSubmitTask. submitOrSaveData builds one tracking event from session,
 * version, device and role fields, wraps it in a one-element JSON array and posts it to
 * WFConstants.EventUrl. When an event post gets no reply or a non-zero resultCode, the event goes
 * to WFEventTool.setOlEvent for local storage. Both paths start their task on the SDK context's UI
 * thread, except event type 0, which starts from the calling thread; each event also advances the
 * shared WFApplication.sid_index counter.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.WFApplication;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool;
import com.wf.sdk.obj.WFRoleDataRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFSubmitExtraDataUtil {
    /**
     * Protected so WFRoleDataSubmitTask in the same package can log under this class's name.
     */
    protected static final String TAG = WFSubmitExtraDataUtil.class.getSimpleName();

    /**
     * jsonArrayPost is the serialized request body, and jsonObject is the single event it holds,
     * kept so it can be saved if the post fails.
     */
    private static void postEventData(final Context mContext, final int type, final String eventUrl, final String jsonArrayPost,
                                      final JSONObject jsonObject) {
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(mContext) {
            @Override
            protected JSONObject doInBackground(Void... params) {
                WFLogUtil.iT("SubmitExtraDataUtil", "埋点事件上传type=" + type);
                // context here is the field held by the base task class, set from mContext.
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(context, eventUrl, jsonArrayPost);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                //返回不为0，就保存到本地
                if (result == null || result.optInt("resultCode") != 0) {
                    // Runs on a null reply or a non-zero resultCode; optInt returns 0 when the key
                    // is missing or not numeric, so a reply without resultCode counts as success
                    // and is not saved.
                    WFEventTool.setOlEvent(jsonObject);
                }
            }
        }.execute();
    }

    /**
     * A JSONException stops the filling at that key, but the partly filled object is still
     * returned and posted.
     */
    private static JSONObject setBaseEventData(Context mContext, int type, String d1, String d15, String d2, String b8) {
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("a3", type);//事件类型
            eventInfo.put("d1", d1);//事件值
            eventInfo.put("d15", d15);
            eventInfo.put("d2", d2);//事件值2
            eventInfo.put("b8", b8);//来源

            eventInfo.put("a1", WFApplication.sessionId);//会话ID
            // getAndIncrement gives each built event the next sequence number, even if its post
            // later fails or is never started.
            eventInfo.put("a2", WFApplication.sid_index.getAndIncrement());//服务器序号[累加]
            eventInfo.put("a4", WFSDK.getInstance().getSefSDKAppID());//应用的appid
            eventInfo.put("a5", WFSDK.getInstance().getSubSDKAppId());//渠道的appid
            eventInfo.put("a6", WFSDK.getInstance().getCurrChannel());//渠道号
            eventInfo.put("a7", WFSDK.getInstance().getSubChannelID());//子渠道
            eventInfo.put("d4", WFGameState.sdkVersionCk);//ck版本
            eventInfo.put("d5", WFGameState.sdkVersionAccount);//ac版本
            eventInfo.put("d6", WFGameState.sdkVersionPay);//pay版本
            eventInfo.put("d7", WFSPUtil.getLong(mContext, "userFirstStartTime", 0L));//首次启动时间
            // Elapsed milliseconds since the stored start time; e.g. a stored 1000 and a current
            // time of 61000 give 60000, and with nothing stored the result is the full epoch time.
            eventInfo.put("d8", System.currentTimeMillis() - WFSPUtil.getLong(mContext, "currentStartTime", 0L));//启动时长
            eventInfo.put("a9", System.currentTimeMillis());//设备时间（UTC时间）
            eventInfo.put("b4", WFDeviceInfo.getImei());//IMEI
            eventInfo.put("b6", WFDeviceInfo.getAndroid_id());//AndroidId
            eventInfo.put("c12", WFSPUtil.getString(mContext, "USER_ID", "unknow"));//wfUid
            eventInfo.put("a8", WFDeviceInfo.getNet_type());//网络类型
            eventInfo.put("a10", WFDeviceInfo.getVersion_name());//app版本名称
            eventInfo.put("a11", WFDeviceInfo.getVersion_code());//app版本号
            eventInfo.put("b1", WFDeviceInfo.getPhone_model());//手机型号(厂商信息)
            eventInfo.put("b2", WFDeviceInfo.getOs_version());//系统版本(及系统名称信息)
            eventInfo.put("c10", WFDeviceInfo.getOs_version_name());//系统版本名
            eventInfo.put("b3", WFDeviceInfo.getLang());//语言环境
            eventInfo.put("d3", WFDeviceInfo.getCpu_info());//CPU信息
            // Literal label naming the kind of id carried in "b12".
            eventInfo.put("b11", "android_id");//AndroidId
            eventInfo.put("b12", WFDeviceInfo.getAndroid_id());//AndroidId
            eventInfo.put("b13", WFCacheUtil.getOAIDToServer(mContext));//OAID
            eventInfo.put("b14", WFDeviceUtil.getRealIMEI(mContext));//真实Imei
            WFUserRoleInfo wfRoleData = WFUser.getInstance().getExtraData();
            // Without role data, the role keys c8 through c26 are left out rather than sent empty.
            if (wfRoleData != null) {
                eventInfo.put("c8", wfRoleData.getRoleID());//RoleId
                eventInfo.put("c11", wfRoleData.getRoleLevel());//RoleLevel
                eventInfo.put("c9", wfRoleData.getServerID());//ServerId
                eventInfo.put("c13", wfRoleData.getZoneId());//大区ID
                eventInfo.put("c14", wfRoleData.getZoneName());//大区Name
                eventInfo.put("c15", wfRoleData.getServerName());//服务器名称
                eventInfo.put("c16", wfRoleData.getRoleName());//角色名称
                eventInfo.put("c17", wfRoleData.getRoleCTime());//角色创建时间（时间戳）
                eventInfo.put("c18", wfRoleData.getVip());//VIP等级
                eventInfo.put("c19", wfRoleData.getRemainingSum());//剩余钻石数量
                eventInfo.put("c20", wfRoleData.getPowerLongValue());//角色战力
                eventInfo.put("c21", wfRoleData.getPartyid());//帮派Id
                eventInfo.put("c22", wfRoleData.getPartyname());//帮派名称
                eventInfo.put("c23", wfRoleData.getProfessionid());//角色职业Id
                eventInfo.put("c24", wfRoleData.getProfession());//角色职业
                eventInfo.put("c25", wfRoleData.getGender());//角色性别
                eventInfo.put("c26", wfRoleData.getFriendCount());//角色好友数量
            }
            //下单的时候才会有值
            if (401 <= type && 406 >= type) {
                if (WFPay.getInstance().getPayParams() != null) {
                    eventInfo.put("d14", WFPay.getInstance().getPayParams().getCpPrice());//总金额,单位：分
                    eventInfo.put("d13", WFPay.getInstance().getPayParams().getWfOrderID());//平台内部订单号
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventInfo;

    }

    /**
     * 角色信息提交
     *
     * @param wfRoleData
     * @param type
     */
    public static void submitExtraData(WFUserRoleInfo wfRoleData, final int type) {
        // Without the SDK context nothing is sent and nothing is logged.
        if (WFSDK.getInstance().getContext() != null) {
            // Also stops when the online host is null or empty, since the URL below is built from
            // it.
            if (!WFDeviceUtil.isNetWorkAvailable(WFSDK.getInstance().getContext())
                    || TextUtils.isEmpty(WFSDK.getInstance().getOLHost())) {
                WFLogUtil.iT(TAG, "无网络，业务事件不提交");
                return;
            }

            String urlServerGame = WFSDK.getInstance().getOLHost() + "/z/0";

            final WFRoleDataRequestBean requestBean = new WFRoleDataRequestBean();
            requestBean.setUrl(urlServerGame);

            // A JSONException here leaves later fields out, but the request is still sent with
            // whatever was added.
            try {
                JSONObject dataJsonObject = new JSONObject();
                dataJsonObject.put("a", WFSDK.getInstance().getSefSDKAppID());
                dataJsonObject.put("b", WFSDK.getInstance().getCurrChannel());
                dataJsonObject.put("c", WFSPUtil.getString(WFSDK.getInstance().getContext(), "USER_ID", "unknow"));
                dataJsonObject.put("e", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
                if (wfRoleData != null) {
                    dataJsonObject.put("d", wfRoleData.getRoleID());
                    dataJsonObject.put("f", wfRoleData.getRoleName());
                    dataJsonObject.put("g", wfRoleData.getServerID());
                    dataJsonObject.put("h", wfRoleData.getServerName());
                    dataJsonObject.put("i", wfRoleData.getRoleLevel());
                    dataJsonObject.put("l", wfRoleData.getZoneId());
                }
                dataJsonObject.put("j", WFSDK.getInstance().getSubSDKAppId());
                dataJsonObject.put("k", WFSDK.getInstance().getSubChannelID());
                dataJsonObject.put("m", type);
                dataJsonObject.put("o", "android_id");//AndroidId
                dataJsonObject.put("p", WFDeviceUtil.getAndroidId(WFSDK.getInstance().getContext()));//AndroidId
                dataJsonObject.put("q", WFDeviceUtil.getRealIMEI(WFSDK.getInstance().getContext()));//RealIMEI

                JSONObject versionJsonObject = new JSONObject();
                versionJsonObject.put("a", "1.1.0");

                requestBean.addParam("version", versionJsonObject);
                requestBean.addParam("role", dataJsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The task is built and started on the UI thread of the SDK context.
            WFSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new WFRoleDataSubmitTask(WFSDK.getInstance().getContext(), type, requestBean).execute();
                }
            });
        }
    }

    public static void submitOrSaveData(int type) {
        // With a null context, the SDK application is used.
        submitOrSaveData(null, type, null, null, null, null);
    }

    public static void submitOrSaveData(int type, int d1, String d2) {
        // d1 is sent as its decimal string, and d2 fills the "b8" slot rather than "d2"; e.g. (5,
        // 3, "x") gives d1 "3" and b8 "x".
        submitOrSaveData(null, type, String.valueOf(d1), null, null, d2);
    }

    public static void submitOrSaveData(Context context, int type, String d1, String d15, String d2, String b8) {
        submitOrSaveData(context, type, d1, d15, d2, b8, null);
    }

    /**
     * 游戏事件上报提交
     *
     * @param context 上下文
     * @param type    事件类型
     * @param map     额外的参数值
     */
    public static void submitOrSaveData(Context context, final int type, String d1, String d15, String d2, String b8, final HashMap<String, String> map) {
        // Updated before any check, so even events that are dropped change the last recorded
        // action.
        WFGameState.gameLastAction = type;
        WFLogUtil.iT(TAG, "埋点事件上传type=" + type + ",context:" + context + ",context:" + WFSDK.getInstance().getContext());
        final Context mContext;
        // A null context falls back to the SDK application; if that is also null, the event is
        // dropped.
        if (context == null) {
            mContext = WFSDK.getInstance().getApplication();
        } else {
            mContext = context;
        }

        if (mContext == null) {
            return;
        }

        if (WFConstants.getEvent_Url() == null) {
            WFLogUtil.iT(TAG, "事件地址为空，请检查配置");
            return;
        }

        final JSONObject jsonObject = setBaseEventData(mContext, type, d1, d15, d2, b8);

        // Map entries are written after the base fields, so a key like "d1" in the map replaces
        // the base value.
        if (map != null) {
            try {
                for (String key :
                        map.keySet()) {
                    jsonObject.put(key, map.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final JSONArray jsonArrayPost = new JSONArray();

        jsonArrayPost.put(jsonObject);

        // Types 1 and 101 are always logged, while other types are logged only in test mode.
        if (type == 1 || type == 101) {
            WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据=" + jsonObject.toString());
        } else {
            if (WFSDKParams.isTest() == 1) {
                WFLogUtil.iT(TAG, "type=" + type + " 埋点事件数据=" + jsonObject.toString());
            }
        }

        // Type 0 starts its post from the calling thread, while other types need the SDK context
        // and are dropped, without being saved locally, when it is null.
        if (type == 0) {
            //类型0直接提交，其余类型切到UI线程提交
            postEventData(mContext, type, WFConstants.EventUrl, jsonArrayPost.toString(), jsonObject);
        } else {
            if (WFSDK.getInstance().getContext() != null) {
                WFSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This posts with the SDK context rather than mContext.
                        postEventData(WFSDK.getInstance().getContext(), type, WFConstants.EventUrl
                                , jsonArrayPost.toString(), jsonObject);
                    }
                });
            }
        }
    }
}
