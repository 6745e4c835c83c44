/*
 * Supplies the rewarded-video variant of the base ad class: its own storage key for per-placement
 * show records and the adapter class names for every platform name that initAcd recognises.
 */
package com.wf.sdk.acd;

import android.app.Activity;

import com.wf.sdk.utils.WFLogUtil;

/**
 * 激励视频广告
 */
public class WFRewardACDVideoAllSDK extends WFBaseAcdAllSDK {

    public WFRewardACDVideoAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // A separate key keeps the rewarded rotation records apart from the common-video ones.
        videoShowedData = "videoShowedData_rv";
    }

    /**
     * 根据类型 选择不同的广告平台实现类
     */
    @Override
    protected String getPluginClassName(String adPlatform) {
        String name = null;
        // Each of the seven names initAcd switches on has a class here; an unknown name logs and
        // returns null, leaving the placement without an adapter.
        switch (adPlatform){
            case "gdt":
                name = "com.wf.sdk.acd.WFGDTRewardVideoAdSDK";
                break;
            case "toutiao":
                name = "com.wf.sdk.acd.WFTouTiaoRewardVideoAdSDK";
                break;
            case "4399":
                name = "com.wf.sdk.acd.WF4399RewardVideoAdSDK";
                break;
            case "oppo":
                name = "com.wf.sdk.acd.WFOPPORewardVideoAdSDK";
                break;
            case "vivo":
                name = "com.wf.sdk.acd.WFViVoRewardVideoAdSDK";
                break;
            case "topon":
                name = "com.wf.sdk.acd.WFTopOnRewardVideoAdSDK";
                break;
            case "huiliang":
                name = "com.wf.sdk.acd.WFHuiLiangRewardVideoAdSDK";
                break;
            default:
                WFLogUtil.iT(TAG,"没有次广告类型，无法加载类，请检查代码adPlatfrom="+adPlatform);
                break;
        }
        return name;
    }

}
