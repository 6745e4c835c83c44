/*
 * Turns one ad type's server configuration into a per-placement rotation of ad platform entries,
 * preloads them one at a time and relays their events to the app-level listener held by WFACD.
 * initConfigData stores the config and clears saved per-placement records when it changes, then
 * initAD builds map and starts preloadAcd for each placement. preloadAcd picks the entry at the
 * saved index, reuses or creates its adapter (cached in mapAcdAdapter) and loads it two seconds
 * later. Adapter events return through adListener, which updates the saved record, rotates and
 * retries on failure, preloads again after close, and calls the onAcd* hooks that notify WFACD's
 * listener. showVideo plays the current entry and advances the rotation once that entry has been
 * shown getTime() times.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WFBaseAcdAllSDK extends WFACdAdapter {
    /**
     * Set by initConfigData; type is also the ad type passed to every WFACD listener callback.
     */
    List<String> adPlacesIdList;
    JSONArray jsonData;
    int type;
    protected final String TAG = this.getClass().getSimpleName();
    Activity mContext;
    //广告配置数据key
    protected String configDataKey = "configDataKey";
    //广告展示数据key
    protected String videoShowedData = "videoShowedData";
    JSONObject todayData = null;
    /**
     * placeId to (platform name to adapter); written by loadAcdObj and read by preloadAcd, isReady
     * and showVideo.
     */
    HashMap<String,HashMap<String,WFACdAdapter>> mapAcdAdapter = new HashMap<>();
    /**
     * With 5, failures one to four each move to the next entry and retry; the fifth consecutive
     * failure is reported to the app and the count is reset to 0.
     */
    int loadFailMaxTime = 5; //每个广告位连续预加载失败的最大次数
    //主线程 Handler
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * placeId to its ordered list of platform entries; initAD replaces the whole map, and the
     * saved index of each placement points into this list.
     */
    Map<String, List<WFACDBean>> map = new HashMap<>();

    /**
     * initData runs here, before any subclass field initialisers, so subclasses may only assign
     * inherited fields such as videoShowedData in it.
     */
    public WFBaseAcdAllSDK(Activity context){
        this.mContext = context;
        initData();
    }

    protected abstract void initData();

    /**
     * 根据类型 选择不同的广告平台实现类
     */
    protected abstract String getPluginClassName(String adPlatform);

    /**
     * 解析服务端配置的数据
     */
    public void initAD(JSONArray mData,int type,List<String>adPlacesIdList){

        // Placements missing from the result or with an empty list get an immediate onAcdLoadFail
        // instead of a preload.
        map = WFACDUtil.getADData(mData,type,adPlacesIdList);

        for (int i = 0;i < adPlacesIdList.size();i++){
            List<WFACDBean> wfacdBeans = map.get(adPlacesIdList.get(i));
            if(wfacdBeans != null && wfacdBeans.size() > 0){
                preloadAcd(wfacdBeans,adPlacesIdList.get(i));
            }else{
                WFLogUtil.iT(TAG,"该位置没有配置广告：PlacesId："+adPlacesIdList.get(i));
                onAcdLoadFail(adPlacesIdList.get(i),"该位置没有配置广告");
            }
        }

    }

    /**
     * 根据广告名称加载对象
     */
    public WFACdAdapter initAcd(WFACDBean acdBean,String placeIdName) {
        WFLogUtil.iT(TAG, "initAcd Name=" + acdBean.getName());
        WFACdAdapter acdObj = null;
        // An entry without an appId yields null; preloadAcd then passes null to loadAdDelayed,
        // which reports a load failure and so rotates to the next entry.
        if(TextUtils.isEmpty(acdBean.getAppId())){
            WFLogUtil.iT(TAG,acdBean.getName()+" appid 为空，请检查配置");
        }else {

            // A platform name not listed here also leaves acdObj null.
            switch (acdBean.getName()) {
                case "toutiao":
                    acdObj = loadAcdObj(acdBean, getPluginClassName("toutiao"),placeIdName);
                    break;
                case "gdt":
                    acdObj = loadAcdObj(acdBean, getPluginClassName("gdt"),placeIdName);
                    break;
                case "4399":
                    acdObj = loadAcdObj(acdBean, getPluginClassName("4399"),placeIdName);
                    break;
                case "oppo":
                    acdObj = loadAcdObj(acdBean, getPluginClassName("oppo"),placeIdName);
                    break;
                case "vivo":
                    acdObj = loadAcdObj(acdBean, getPluginClassName("vivo"),placeIdName);
                    break;
                case "topon":
                    acdObj = loadAcdObj(acdBean,getPluginClassName("topon"),placeIdName);
                    break;
                case "huiliang":
                    acdObj = loadAcdObj(acdBean,getPluginClassName("huiliang"),placeIdName);
                    break;
            }

            if(acdObj != null) {
                // Adapter events go to adListener first, so rotation and retry happen before the
                // app is told.
                acdObj.setAcdListener(adListener);
            }
        }
        return  acdObj;
    }

    /**
     * 根据所有广告配置数据 设置数据 入口
     * @param mData 所有广告配置数据
     * @param type 广告类型
     * @param adPlacesIdList 该类型中支持的 广告位PlacesId
     */
    public void initConfigData(JSONArray mData,int type,List<String>adPlacesIdList){
        this.jsonData = mData;
        this.type = type;
        this.adPlacesIdList = adPlacesIdList;
        String configData = WFSPUtil.getString(mContext,configDataKey,null);
        // When nothing is stored yet, configData is null and the config counts as updated. On any
        // change, the saved show records are removed as well, so every placement's rotation
        // restarts from its defaults.
        if(!mData.toString().equals(configData)){
            WFLogUtil.iT(TAG,"服务器更新了广告配置数据");
            WFSPUtil.remove(mContext,configDataKey);
            WFSPUtil.remove(mContext,videoShowedData);
            WFSPUtil.setString(mContext,configDataKey,mData.toString());
        }else{
            WFLogUtil.iT(TAG,"本地数据与服务器相等，");
        }
        initAD(mData,type,adPlacesIdList);
    }

    /**
     * 加载广告类
     */
    public WFACdAdapter loadAcdObj(WFACDBean acdBean,String className,String placeIdName) {
        // Only the first adapter built per platform name is cached for a placement; the returned
        // object is always the one just built.
        WFACdAdapter acdObj = (WFACdAdapter) WFACDUtil.loadObjectWithParam(className, mContext,acdBean);
        HashMap<String, WFACdAdapter> stringWFACdAdapterHashMap = mapAcdAdapter.get(placeIdName);
        if(stringWFACdAdapterHashMap ==null){
            stringWFACdAdapterHashMap = new HashMap<>();
        }
        if(acdObj != null && !stringWFACdAdapterHashMap.containsKey(acdBean.getName())){
            stringWFACdAdapterHashMap.put(acdBean.getName(),acdObj);
            WFLogUtil.iT(TAG,"loadAcdObj type:"+type+",placeId:"+placeIdName+ ",acdBean.getName():" + acdBean.getName() + ",acdObj:" + acdObj);
            mapAcdAdapter.put(placeIdName,stringWFACdAdapterHashMap);
        }
        return acdObj;
    }


    @Override
    protected void onAcdLoadSuccess(String placeId) {
        // Nothing happens without an app listener. placeIdSet itself is stored in
        // WFACD.loadSussesMap under the type string, so later adds here and removals in showVideo
        // are visible there. This callback runs on the caller's thread, unlike the posted ones
        // below.
        if(WFACD.getInstance().getaCdSDKListener() != null) {
            if(!WFACD.getInstance().loadSussesMap.containsKey(type+"")){
                WFACD.getInstance().loadSussesMap.put(type+"",placeIdSet);
            }
            placeIdSet.add(placeId);
            WFACD.getInstance().getaCdSDKListener().onLoadSuccess(type,placeId);
        }
    }

    @Override
    protected void onAcdStartPlay(final String placeId) {

            if(WFACD.getInstance().getaCdSDKListener() != null) {

                // Posted to the main thread, whichever thread the adapter reported from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WFACD.getInstance().getaCdSDKListener().onShowAd(type,placeId);
                    }
                });

            }
    }

    @Override
    protected void onAcdComplete(String placeId) {
        if(WFACD.getInstance().getaCdSDKListener() != null) {
            WFACD.getInstance().getaCdSDKListener().onCompleteAd(type,placeId);
        }
    }
    /**
     * Placements that have loaded but not yet been shown; the same set instance is shared with
     * WFACD.loadSussesMap.
     */
    private Set<String> placeIdSet = new HashSet<>();

    @Override
    protected void onAcdClose(final String placeId) {
        if(WFACD.getInstance().getaCdSDKListener() != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onCloseAd(type,placeId);
                }
            });

        }
    }

    @Override
    protected void onAcdLoadFail(final String placeId, final String errMeg) {
        if(WFACD.getInstance().getaCdSDKListener() != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty or null errMeg, such as the one passed when mContext is null, is
                    // replaced by this default text.
                    String fail = "加载错误信息为空";
                    if(!TextUtils.isEmpty(errMeg)){
                        fail = errMeg;
                    }
                    WFACD.getInstance().getaCdSDKListener().onLoadFail(type,placeId,fail);
                }
            });

        }
    }

    @Override
    protected void onAcdSkippedVideo(final String placeId) {
        if(WFACD.getInstance().getaCdSDKListener() != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    WFACD.getInstance().getaCdSDKListener().onSkippedVideo(type,placeId);
                }
            });

        }
    }

    /*事件回调函数*/
    public WFACdSDKListener adListener = new WFACdSDKListener(){

        @Override
        public void onLoadSuccess(int type, String placeId) {
            // A success marks the saved record as loaded and clears its consecutive failure count
            // before the app is told.
            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext,videoShowedData,placeId);
            adShowData.setIsloadSuccess(true);
            adShowData.setLoadFailCount(0);
            WFLogUtil.iT(TAG,"预加载成功,adShowData:"+adShowData+",placeId："+placeId);
            WFACDUtil.setADShowData(mContext,videoShowedData,adShowData);

            onAcdLoadSuccess(placeId);

        }

        @Override
        public void onLoadFail(int type,String placeId,String errMeg) {
            if(TextUtils.isEmpty(errMeg)){
                errMeg = "平台异常信息为空";
            }
            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext,videoShowedData,placeId);
            adShowData.setIsloadSuccess(false);
            // The count is read from the saved record, so it survives across retries of different
            // entries for the same placement.
            int loadFailCount = adShowData.getLoadFailCount();
            WFLogUtil.iT(TAG,"预加载失败 "+" placeId:"+placeId+",name:"+adShowData.getAdName());
            loadFailCount ++;
            if(loadFailCount < loadFailMaxTime){
                WFLogUtil.iT(TAG,"预加载失败 placeId:"+placeId+",onLoadFail:loadFailCount++="+loadFailCount);
                adShowData.setLoadFailCount(loadFailCount);
                // The per-entry show count restarts because the rotation moves to another entry.
                adShowData.setTime(0);
                // Without a configured list there is nothing to rotate to, so the failure goes
                // straight to the app.
                List<WFACDBean> wfacBeans = map.get(placeId);
                if(wfacBeans == null){
                    //通知前端
                    onAcdLoadFail(placeId,errMeg);
                }else{
                    // Wraps around: with 3 entries, a failure at index 2 moves to index 0.
                    int nextIndex = adShowData.getIndex();
                    nextIndex++;
                    if(nextIndex >= wfacBeans.size()){
                        nextIndex = 0;
                    }
                    adShowData.setIndex(nextIndex);
                    adShowData.setAdName(wfacBeans.get(adShowData.getIndex()).getName());
                    WFACDUtil.setADShowData(mContext,videoShowedData,adShowData);
                    // Retries immediately with the newly selected entry; preloadAcd reads the
                    // index just saved.
                    preloadAcd(wfacBeans,placeId);
                }

            }else {
                //通知前端
                onAcdLoadFail(placeId,errMeg);
                //清空加载失败次数
                adShowData.setLoadFailCount(0);
                // No retry is scheduled here; the index stays on the failed entry until something
                // calls preloadAcd again.
                WFACDUtil.setADShowData(mContext,videoShowedData,adShowData);
            }
        }

        @Override
        public void onShowAd(int type,String placeId) {
            //通知前端
            onAcdStartPlay(placeId);
        }

        @Override
        public void onCompleteAd(int type,String placeId) {
            WFLogUtil.iT(TAG,"onCompleteAd; ,placeId:"+placeId);
            onAcdComplete(placeId);
        }

        @Override
        public void onCloseAd(int type,String placeId) {
            WFLogUtil.iT(TAG,"onCloseAd; ,placeId:"+placeId);
            onAcdClose(placeId);
            // Each close starts the next preload for the same placement; the entry loaded is the
            // one showVideo left at the saved index.
            preloadAcd(map.get(placeId),placeId);
        }

        @Override
        public void onSkippedVideo(int type,String placeId) {
            WFLogUtil.iT(TAG,"onSkippedVideo; ,placeId:"+placeId);

            //通知前端
            onAcdSkippedVideo(placeId);
        }

    };



    /**
     * 预加载广告
     */
    public synchronized void preloadAcd(final List<WFACDBean>mBeans,final String placeId){
        // synchronized covers only posting the task; selection and adapter creation run later on
        // the UI thread.
        if(mContext != null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mBeans != null && mBeans.size() != 0) {
                        WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
                        int index = adShowData.getIndex();
                        // A saved index beyond the list, for example after the config shrank from
                        // 4 entries to 2 with index 3, falls back to 0 and is saved.
                        if (index >= mBeans.size()) {
                            index = 0;
                            adShowData.setIndex(0);
                            WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
                        }
                        WFLogUtil.iT(TAG,"开始预加载 type:"+type+ ",placeId:" + placeId+ ",Name:" + mBeans.get(index).getName() + ",Priority:" + mBeans.get(index).getPriority() + ",index:" + index
                                +",normal:" +mBeans.get(index).getNormalVideoPlaceId() +
                                ",rewardId:"+mBeans.get(index).getRewardedVideoPlaceId()

                        );
                        //获取广告对象

                        HashMap<String, WFACdAdapter> stringWFACdAdapterHashMap = mapAcdAdapter.get(placeId);
                        WFACdAdapter acdAdapter;
                        // Reuses the cached adapter for this platform at this placement; otherwise
                        // builds and caches one through initAcd.
                        if(stringWFACdAdapterHashMap != null && stringWFACdAdapterHashMap.containsKey(mBeans.get(index).getName())){
                            acdAdapter = stringWFACdAdapterHashMap.get(mBeans.get(index).getName());
                        }else{
                            acdAdapter = initAcd(mBeans.get(index),placeId);
                        }
                        adShowData.setAdName(mBeans.get(index).getName());
                        // Marked not loaded until the adapter reports success through adListener.
                        adShowData.setIsloadSuccess(false);
                        WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
                        loadAdDelayed(acdAdapter,placeId); //延迟加载
                    }else{
                        WFLogUtil.iT(TAG,"list 广告配置长度为0");
                    }
                }
            });
        }else{
            WFLogUtil.iT(TAG,"context 对象为空");
            // The empty message is shown to the app as the default text from onAcdLoadFail.
            onAcdLoadFail(placeId,"");
        }

    }

    public void loadAdDelayed(final WFACdAdapter initACdAdapter, final String placeId) {
        WFLogUtil.iT(TAG, "预加载对象initACdAdapter type："+type+",placeId:"+placeId);
        // A missing adapter counts as a load failure, so the normal rotate-and-retry path in
        // adListener applies.
        if (initACdAdapter == null) {
            WFLogUtil.iT(TAG, "预加载对象initACdAdapter 为空，请检查代码----------------------------------------");
            adListener.onLoadFail(type, placeId, "initACdAdapter is null ");
        } else {
            if (handler == null) {
                handler = new Handler(mContext.getMainLooper());
            }

            // The adapter load starts 2000 ms later on the handler's thread; the two zero
            // arguments are passed through as they stand.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initACdAdapter.loadAd(0, 0, placeId);
                }
            }, 2000);
        }
    }

    @Override
    public boolean isReady(String placeId) {
        boolean isReady = false;
        // Readiness is asked of the entry that showVideo will play: the saved rotation index once
        // it has loaded, else the first entry.
        List<WFACDBean> wfacdBeans = map.get(placeId);
        if(wfacdBeans != null && wfacdBeans.size() >= 1){
            //获取需要播放的对象
            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            int index = adShowData.isIsloadSuccess() && adShowData.getIndex() < wfacdBeans.size() ? adShowData.getIndex() : 0;
            WFACDBean obj = map.get(placeId).get(index);
            if(obj != null){
                HashMap<String, WFACdAdapter> stringWFACdAdapterHashMap = mapAcdAdapter.get(placeId);
                WFACdAdapter acdAdapter = stringWFACdAdapterHashMap != null ? stringWFACdAdapterHashMap.get(obj.getName()) : null;
                if(acdAdapter != null) {
                    // Delegates to the platform adapter; stays false when no adapter was cached
                    // for that entry.
                    isReady = acdAdapter.isReady(placeId);
                }
            }
        }else{
            WFLogUtil.iT(TAG,"此广告位预加载异常，请检查配置placeId："+placeId);
        }
        return isReady;
    }

    /**
     *平台播放
     */
    @Override
    public void showVideo(String placeId){
        List<WFACDBean> wfacdBeans = map.get(placeId);
        if(wfacdBeans != null && wfacdBeans.size() >= 1){
            /*若 isADReady 为 false 则无法显示广告*/
            if (!WFACD.getInstance().isADReady(mContext, type, placeId)) {
                WFLogUtil.iT(TAG, "isADReady 为false ，无法播放placeId："+placeId);
                return;
            }
            WFACDSaveDataBean adShowData = WFACDUtil.getADShowData(mContext, videoShowedData, placeId);
            WFLogUtil.iT(TAG,"播放:"+adShowData);
            // The placement leaves the loaded set before playback, whether or not an adapter is
            // found.
            placeIdSet.remove(placeId);
            if(adShowData.isIsloadSuccess()){

                int index = adShowData.getIndex();
                int time = adShowData.getTime();

                WFACDBean obj = map.get(placeId).get(index);
                WFLogUtil.iT(TAG,"播放 obj:"+obj);
                if(obj != null){
                    // Example with getTime() 2 and a saved time of 0: the first show saves time 1;
                    // the second reaches 2, advances the index (wrapping to 0 past the last entry)
                    // and resets time to 0.
                    time++;
                    HashMap<String, WFACdAdapter> stringWFACdAdapterHashMap = mapAcdAdapter.get(placeId);
                    WFACdAdapter acdAdapter = stringWFACdAdapterHashMap != null ? stringWFACdAdapterHashMap.get(obj.getName()) : null;
                    if(acdAdapter != null) {
                        acdAdapter.showVideo(placeId);
                    }else{
                        WFLogUtil.iT(TAG,"播放对象为空异常");
                        return;
                    }
                }

                if (time >= obj.getTime()) {
                    index++;
                    if (index >= map.get(placeId).size()) {
                        index = 0;
                    }
                    WFLogUtil.iT(TAG,"index:"+index);
                    adShowData.setIndex(index);
                    adShowData.setTime(0);
                } else {
                    adShowData.setTime(time);
                }

                adShowData.setAdName(map.get(placeId).get(index).getName());
                // Cleared so that a later show without a new successful preload takes the fallback
                // branch.
                adShowData.setIsloadSuccess(false);
                WFACDUtil.setADShowData(mContext, videoShowedData, adShowData);
            }else {
                // The fallback plays entry 0 and leaves the saved index, time and flag unchanged.
                WFLogUtil.iT(TAG,"缓存未加载成功，默认播放第一个");
                WFACDBean obj = map.get(placeId).get(0);
                if(obj != null){
                    HashMap<String, WFACdAdapter> stringWFACdAdapterHashMap = mapAcdAdapter.get(placeId);
                    WFACdAdapter acdAdapter = stringWFACdAdapterHashMap != null ? stringWFACdAdapterHashMap.get(obj.getName()) : null;
                    if(acdAdapter != null) {
                        acdAdapter.showVideo(placeId);
                    }else{
                        WFLogUtil.iT(TAG,"播放对象为空异常");
                    }
                }else{
                    WFLogUtil.iT(TAG,"播放参数配置对象为空异常");
                }

            }
        }else{
            WFLogUtil.iT(TAG,"此广告位预加载异常，请检查配置placeId："+placeId);
        }
    }

}
