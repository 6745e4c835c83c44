/*
 * Ad plugin contract keyed by place id, covering loading by ad and play type, video display, and a
 * banner placed into a caller-supplied ViewGroup.
 */
package com.wf.sdk.itfaces;

import android.view.ViewGroup;

/**
 * 广告插件接口
 */
public interface IACd {
    void loadAd(int adType, int playType, String placeId);

    void loadAcdDirectly();

    void showVideo(String placeId);

    void loadAdBanner(ViewGroup parent);
}
