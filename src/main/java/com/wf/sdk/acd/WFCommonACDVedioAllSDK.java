/*
 * Supplies the common-video variant of the base ad class: its own storage key for per-placement
 * show records and the adapter class names for three platforms.
 */
package com.wf.sdk.acd;

import android.app.Activity;

import com.wf.sdk.utils.WFLogUtil;

/**
 * 普通视频广告
 */
public class WFCommonACDVedioAllSDK extends WFBaseAcdAllSDK {

    public WFCommonACDVedioAllSDK(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // A separate key keeps this type's rotation records apart from other ad types.
        videoShowedData = "videoShowedData_cv";
    }

    /**
     * 根据类型 选择不同的广告平台实现类
     */
    @Override
    protected String getPluginClassName(String adPlatform) {
        String name = null;
        // Any other platform gets null, so initAcd produces no adapter for it.
        switch (adPlatform){
            case "gdt":
                name = "com.wf.sdk.acd.WFGDTCommonVideoAdSDK";
                break;
            case "toutiao":
                name = "com.wf.sdk.acd.WFTouTiaoCommonVideoAdSDK";
                break;
            case "huiliang":
                name = "com.wf.sdk.acd.WFHuiLiangCommonVideoAdSDK";
                break;
            default:
                WFLogUtil.iT(TAG,"没有次广告类型，无法加载类，请检查代码adPlatfrom="+adPlatform);
                break;
        }
        return name;
    }
}
