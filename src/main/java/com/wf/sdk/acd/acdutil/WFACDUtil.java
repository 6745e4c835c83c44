/*
 * Static helpers for the ad layer, sharing no state between calls. getADData turns a JSON array of
 * ad network configs into one priority-sorted list per slot key. getADShowData and setADShowData
 * read and write a play record kept in shared preferences: a JSON object keyed by today's date
 * string, whose values map place IDs to WFACDSaveDataBean fields. The last two helpers load a
 * config array from META-INF or assets and build an ad object through a two-argument constructor
 * found by reflection.
 */
package com.wf.sdk.acd.acdutil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdbean.WFSortByPriority;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFSDKTools;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:Advertising SDK utility class
 */
public class WFACDUtil {
    private final static String TAG = WFACDUtil.class.getSimpleName();

    /**
     * 获取广告数据
     *
     * @param jsonArray 广告配置
     * @param adType    广告类型
     * @return 广告位Key对应的广告列表
     */
    public static Map<String, List<WFACDBean>> getADData(JSONArray jsonArray, int adType, List<String> placeIdKeys) {
        //Map中Key为广告位ID,Value,广告列表,按优先级排序
        Map<String, List<WFACDBean>> map = new HashMap<>();

        //遍历广告位ID列表
        for (int p = 0; p < placeIdKeys.size(); p++) {
            // A fresh list per slot, so each map value holds only the ads configured for that
            // slot.
            List<WFACDBean> wfacbs = new ArrayList<>();//新建List
            WFACDBean wfacb;

            //广告列表,只取用户广告位对应的广告
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject acdJson;
                try {
                    acdJson = jsonArray.getJSONObject(j);
                    // Slot key "1" reads "normalVideoPlaceId1" when adType is COMMON_VEDIO; every
                    // other adType reads "rewardedVideoPlaceId1".
                    String key = adType == WFACD.ACDType.COMMON_VEDIO ? "normalVideoPlaceId" + placeIdKeys.get(p) : "rewardedVideoPlaceId" + placeIdKeys.get(p);
                    String palceId = acdJson.optString(key);
                    // Configs without a place ID for this slot are only logged and skipped, so a
                    // slot can map to an empty list.
                    if (!TextUtils.isEmpty(palceId)) {
                        wfacb = new WFACDBean();
                        if (adType == WFACD.ACDType.COMMON_VEDIO) {
                            wfacb.setNormalVideoPlaceId(palceId);
                        } else {
                            wfacb.setRewardedVideoPlaceId(palceId);
                        }
                        wfacb.setAppId(acdJson.optString("appId"));
                        wfacb.setAppKey(acdJson.optString("appKey"));
                        wfacb.setName(acdJson.optString("name"));
                        // optInt yields 0 when priority or time is absent.
                        wfacb.setPriority(acdJson.optInt("priority"));
                        wfacb.setTime(acdJson.optInt("time"));
                        wfacbs.add(wfacb);
                    } else {
                        WFLogUtil.iT(TAG, "广告位key =" + key + "不存在，请检查后台配置");
                    }

                } catch (JSONException e) {
                    // An element that is not a JSON object is skipped and the loop goes on to the
                    // next one.
                    e.printStackTrace();
                }
            }
            //按优先级排序
            Collections.sort(wfacbs, new WFSortByPriority());
            // A repeated slot key rebuilds an equal list and replaces the earlier entry.
            map.put(placeIdKeys.get(p), wfacbs);
        }

        return map;
    }


    /**
     * 获取今天对应Key
     */
    public static String getTodayKey() {
        Date date = new Date();
        // Eight digits, year then month then day, in the default time zone, so the key changes at
        // local midnight; this is what makes older records stop matching.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(date);
    }


    /**
     * 获取广告可展示数据
     */
    public static WFACDSaveDataBean getADShowData(Context mContext, String showKey, String placeId) {
        WFLogUtil.iT(TAG, "getADShowData()  key:" + showKey + ",placeId:" + placeId);
        // A bean is always returned with the place ID set; its other fields keep their defaults
        // when no record for today exists.
        WFACDSaveDataBean acdSaveDataBean = new WFACDSaveDataBean();
        acdSaveDataBean.setPlaceId(placeId);
        String acdShow = WFSPUtil.getString(mContext, showKey, "");
        if (!TextUtils.isEmpty(acdShow)) {
            try {
                JSONObject root = new JSONObject(acdShow);
                // Only today's entry is read; entries under other date keys are never used here.
                JSONObject rootObejct = root.optJSONObject(getTodayKey());
                if (rootObejct != null) {
                    //如果存在当天的
                    JSONObject json = rootObejct.optJSONObject(placeId);
                    if (json != null) {
                        acdSaveDataBean.setIndex(json.optInt("index"));
                        acdSaveDataBean.setTime(json.optInt("time"));
                        acdSaveDataBean.setLoadFailCount(json.optInt("loadFailCount"));
                        acdSaveDataBean.setAdName(json.optString("adName"));
                        acdSaveDataBean.setIsloadSuccess(json.optBoolean("isloadSuccess"));
                    }

                } else {
                    WFLogUtil.iT(TAG, "没有当天的数据，将以前的播放记录清除");
                    // With no entry for today, the whole preference key is deleted, including
                    // every older date.
                    WFSPUtil.remove(mContext, showKey);
                }
            } catch (JSONException e) {
                // Malformed stored JSON leaves the bean at its defaults and keeps the stored
                // string untouched.
                e.printStackTrace();
            }
        }
        return acdSaveDataBean;
    }


    /**
     * 保存广告
     *
     * @param mContext
     * @param key
     * @param saveDataBean 存入json
     */
    public static void setADShowData(Context mContext, String key, WFACDSaveDataBean saveDataBean) {
        WFLogUtil.iT(TAG, "setADShowData()  key:" + key + ",wfacdSaveDataBean:" + saveDataBean);
        String acdShow = WFSPUtil.getString(mContext, key, "");
        JSONObject root = null;
        if (TextUtils.isEmpty(acdShow)) {
            root = new JSONObject();
        } else {
            try {
                root = new JSONObject(acdShow);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable stored text is replaced by an empty root, so the next save
                // overwrites it.
                root = new JSONObject();
            }
        }
        try {
            JSONObject todayData;
            // Today's existing object is reused so entries for other place IDs survive this save.
            if (root.optJSONObject(getTodayKey()) == null) {
                todayData = new JSONObject();
            } else {
                todayData = root.optJSONObject(getTodayKey());
            }
            String pid = saveDataBean.getPlaceId();
            // An empty place ID writes nothing; the log below then shows the unchanged stored
            // value.
            if (!TextUtils.isEmpty(pid)) {
                // Replaces any earlier entry for the same place ID with the bean's toJson output.
                todayData.put(pid, saveDataBean.toJson());
                // Putting the object back is needed when todayData was newly created; other date
                // keys in root are kept.
                root.put(getTodayKey(), todayData);
                WFSPUtil.setString(mContext, key, root.toString());
            }
            WFLogUtil.iT(TAG, "key:" + key + "," + WFSPUtil.getString(mContext, key, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: Reads the configuration from META-INF, falling back to assets, and parses it into a JSONArray
     */
    public static JSONArray getDefaultMetaInfoOrAssetsJsonObject(Context mContext, String assetJsonNmae) {

        String assetJson = WFSDKTools.get_META_INF_Configs(mContext, assetJsonNmae);
        // A null result means the META-INF lookup found nothing, so assets are tried next.
        if (assetJson == null) { // 从Asset读取
            WFLogUtil.iT("", "read Asset/" + assetJsonNmae);
            assetJson = WFSDKTools.getAssetConfigs(mContext, assetJsonNmae);
        }

        // Null is returned when neither source yields text or the text does not parse as a JSON
        // array.
        if (assetJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(assetJson);
                WFLogUtil.iT("", "return getGamePersonal data from Asset or metaInfo");
                return jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT("", "return getGamePersonal null ,,,,");
        return null;
    }

    /**
     * Description: Calling the Instantiation Method
     */
    public static Object loadObjectWithParam(String className, Activity activity, WFACDBean acdBean) {
        WFLogUtil.iT("PluginFactory-loadObject", className); // 记录类名
        Object object = null;
        try {
            // getConstructor finds public constructors only, so the class needs a public
            // (Activity, WFACDBean) constructor.
            final Constructor<?> localConstructor = Class.forName(className).getConstructor(
                    Activity.class, WFACDBean.class);//构造方法参数
            object = localConstructor.newInstance(activity, acdBean);

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            WFLogUtil.iT("找不到类:", className);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return object;
    }


}
