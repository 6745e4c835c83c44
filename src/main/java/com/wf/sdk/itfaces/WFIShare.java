/*
 * Share plugin contract: init, then share from a given Activity, with the outcome reported to a
 * WFShare.ShareCallback.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;

/**
 * 分享插件接口(插件类型4)
 */
public interface WFIShare {
    void init();

    void share(Activity activity, WFShareParams params, WFShare.ShareCallback callback);
}
