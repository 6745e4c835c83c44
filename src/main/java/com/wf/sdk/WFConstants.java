/*
 * Builds the event upload URL from WFSDK's OL_HOST value.
 */
package com.wf.sdk;

import android.text.TextUtils;

/**
 * 事件与崩溃日志的上报地址，取自OL_HOST配置(META-INF/OL_HOST或OL_HOST参数)
 */
public class WFConstants {
    // 事件上报完整地址，每次读取getEvent_Url()时按当前配置更新
    public static String EventUrl;

    /**
     * 上报服务器地址，未配置时为null
     */
    public static String getEvent_Url() {
        String host = WFSDK.getInstance().getOLHost();
        // A null or empty host returns null and leaves EventUrl as it was.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Example: a host H gives EventUrl H + "/api/z/d?v=1". The return value is the bare host,
        // so callers that need the full path read EventUrl after this call.
        EventUrl = host + "/api/z/d?v=1";
        return host;
    }
}
