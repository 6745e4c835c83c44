/*
 * Loads and shows common and rewarded video ads once ad configuration has been fetched from the
 * SDK's online host. A caller sets the listener, then calls load with a type bit mask and
 * placement lists. load posts getServerData to a main-thread handler, which requests the
 * configuration in a background task and passes the returned JSON array to initConfigData, which
 * builds one loader per requested kind. isADReady and showVideo then hand off to those loaders by
 * type, and a failed response is retried after five seconds while the shared failure count stays
 * below three.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.WFCommonACDVedioAllSDK;
import com.wf.sdk.acd.WFRewardACDVideoAllSDK;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFChildThreadAsyncTask;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WFACD {
    private static final String TAG = WFACD.class.getSimpleName();
    private static WFACD instance;
    private Activity activity;
    private WFACdSDKListener aCdSDKListener;
    /**
     * Main-looper handler that runs both the first configuration request and the delayed retries.
     */
    Handler handlerGetAcdConfig = new Handler(Looper.getMainLooper());
    /**
     * Bit mask of ACDType values set by load; for example 3 (1|2) sets up both the common and the
     * rewarded loaders.
     */
    private int type;
    private List<String> rewardVideoList;
    private List<String> commonVideoList;
    private WFCommonACDVedioAllSDK commonVedioAcd;
    private WFRewardACDVideoAllSDK rewardVedioAcd;
    private int acdRequestTime;
    /**
     * Keyed by the ad type as a decimal string, such as "2" for rewarded, and mapping to placement
     * ids; isADReady returns false for any type or id not found here.
     */
    public HashMap<String, Set<String>> loadSussesMap = new HashMap<>();

    public static class ACDType {
        public static final int COMMON_VEDIO = 1;
        public static final int REWARD_VEDIO = 2;
        public static final int INTERSTIAL = 4;
    }

    private WFACD() {
    }

    public static WFACD getInstance() {
        if (instance == null) {
            instance = new WFACD();
        }
        return instance;
    }


    public void init(Activity activity) {
        WFLogUtil.iT(TAG, "acd init");
        if (aCdSDKListener == null || activity == null) {
            WFLogUtil.iT(TAG, "没有设置acd回调，不加载初始化");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    private void getServerData(final Context context) {
        WFLogUtil.iT(TAG, "开始网络配置广告数据：");
        new WFChildThreadAsyncTask<Void, Void, JSONObject>(context) {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                // Request parameters come from the SDK app ids, the current channel and the device
                // version code.
                WFRequestBean bean = new WFRequestBean();
                bean.addParam("a", WFSDK.getInstance().getSDKAppID());
                bean.addParam("b", WFSDK.getInstance().getSubSDKAppId());
                bean.addParam("c", WFSDK.getInstance().getCurrChannel());
                bean.addParam("e", WFDeviceInfo.getVersion_code());
                bean.setUrl(WFSDK.getInstance().getOLHost() + "/z/16");
                return WFHttpPostUtil.doHttpPostReturnJsonObject(context, bean);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                WFLogUtil.iT(TAG, "result=" + result);
                // optInt returns 0 when resultCode is missing, so such a response also counts as
                // success; a missing "result" array then does nothing and triggers no retry.
                if (result != null && result.optInt("resultCode") == 0) {
                    JSONArray jsonArray = result.optJSONArray("result");
                    if (jsonArray != null) {
                        initConfigData(jsonArray);
                    }
                } else {
                    acdRequestTime++;
                    // With the count starting at 0, the first failure makes it 1 and the second
                    // makes it 2, each scheduling a new request 5000 ms later; the third makes it
                    // 3 and stops.
                    if (acdRequestTime < 3) {
                        handlerGetAcdConfig.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WFLogUtil.iT(TAG, "第 =" + (acdRequestTime + 1) + "次请求广告配置");
                                // The retry uses the activity stored by load, not the context
                                // passed to this call.
                                getServerData(activity);
                            }
                        }, 5000);
                    }
                }
            }
        }.execute();
    }

    private void initConfigData(JSONArray jsonArray) {
        if (jsonArray == null) {
            WFLogUtil.iT(TAG, "acd 配置数据为空，请检查代码");
            return;
        }
        // A kind is set up only when its bit is in type and its list is non-empty; each call
        // builds a new loader and replaces any earlier one.
        if ((type & ACDType.REWARD_VEDIO) > 0 && (rewardVideoList != null && rewardVideoList.size() > 0)) {
            rewardVedioAcd = new WFRewardACDVideoAllSDK(activity);
            rewardVedioAcd.initConfigData(jsonArray, ACDType.REWARD_VEDIO, rewardVideoList);
        }
        if ((type & ACDType.COMMON_VEDIO) > 0 && (commonVideoList != null && commonVideoList.size() > 0)) {
            commonVedioAcd = new WFCommonACDVedioAllSDK(activity);
            commonVedioAcd.initConfigData(jsonArray, ACDType.COMMON_VEDIO, commonVideoList);
        }

    }

    public boolean isADReady(Activity activity, int type, String placeId) {
        WFLogUtil.iT(TAG, "isADReady type:" + type + ", placeId:" + placeId + ",loadSussesMap: " + loadSussesMap);
        // Returns true only when placeId is recorded for this type, the matching loader exists and
        // that loader reports ready; type 4 always ends in false.
        if (loadSussesMap.containsKey(type + "")) {
            Set<String> set = loadSussesMap.get(type + "");
            if (set != null && set.contains(placeId)) {
                if (type == ACDType.REWARD_VEDIO && rewardVedioAcd != null) {
                    return rewardVedioAcd.isReady(placeId);
                } else if (type == ACDType.COMMON_VEDIO && commonVedioAcd != null) {
                    return commonVedioAcd.isReady(placeId);
                }
            } else {
                WFLogUtil.iT(TAG, "没有加载成功回调");
            }
        }
        return false;
    }

    public void load(Activity activity, int type, List<String> commonVideoList, List<String> rewardVideoList) {
        // The fields are stored before the listener check because initConfigData reads them later.
        this.type = type;
        this.activity = activity;
        this.commonVideoList = commonVideoList;
        this.rewardVideoList = rewardVideoList;
        if (aCdSDKListener == null || activity == null) {
            WFLogUtil.iT(TAG, "没有设置acd回调，不加载");
            return;
        }
        WFLogUtil.iT(TAG, "load type:" + type + "commonVideoList:" + commonVideoList + "RewardVideoList:" + rewardVideoList);

        handlerGetAcdConfig.post(new Runnable() {
            @Override
            public void run() {
                getServerData(activity);
            }
        });

    }

    /**
     * Runs on the activity's UI thread; unknown types are ignored and a missing loader is only
     * logged.
     */
    public void showVideo(final Activity activity, final int type, final String placeId) {
        WFLogUtil.iT(TAG, "showVideo called;  type:" + type + ",placeId:" + placeId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case ACDType.COMMON_VEDIO:
                        if (commonVedioAcd != null) {
                            WFLogUtil.iT(TAG, "commonVedioAcd.showVideo()");
                            commonVedioAcd.showVideo(placeId);
                        } else {
                            WFLogUtil.iT(TAG, "commonVedioAcd is null , check the code");
                        }
                        break;
                    case ACDType.REWARD_VEDIO:
                        if (rewardVedioAcd != null) {
                            WFLogUtil.iT(TAG, "rewardVedioAcd.showVideo()");
                            rewardVedioAcd.showVideo(placeId);
                        } else {
                            WFLogUtil.iT(TAG, "rewardVedioAcd is null , check the code");
                        }
                        break;
                }
            }
        });

    }


    public WFACdSDKListener getaCdSDKListener() {
        return aCdSDKListener;
    }

    /**
     * init and load return early while this listener is null.
     */
    public void setaCdSDKListener(WFACdSDKListener aCdSDKListener) {
        this.aCdSDKListener = aCdSDKListener;
    }
}
