/*
 * Ad lifecycle callbacks, each naming the ad type and place id so one listener can serve several
 * placements; only a load failure adds a message.
 */
package com.wf.sdk.itfaces;

/**
 * 广告回调
 */
public interface WFACdSDKListener {
    void onLoadSuccess(int adType, String placeId);

    void onLoadFail(int adType, String placeId, String msg);

    void onShowAd(int adType, String placeId);

    void onCompleteAd(int adType, String placeId);

    void onCloseAd(int adType, String placeId);

    void onSkippedVideo(int adType, String placeId);
}
