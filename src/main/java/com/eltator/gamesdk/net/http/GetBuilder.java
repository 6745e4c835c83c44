/*
 * Builds GET requests by collecting query parameters in a map and joining them into a
 * "key=value&..." string in build(). On a builder with no map, the first addDo, addParams or
 * addMapParams call fills in shared fields through initParams: signature, time, app id, device and
 * channel data. Because initParams compares url, url must be set before that call. build() wraps
 * url, tag, params, the joined string, headers and the dialog settings in a GetRequest and returns
 * its RequestCall.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends TwHttpRequestBuilder {

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Replaces the whole map. Called before any add, it skips the shared fields; called after, it
     * discards them, because the add methods fill in only when the map is null.
     */
    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String val) {
        if (params == null) {
            initParams();
        }
        params.put("do", val);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> addParams) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(addParams);
        return this;
    }

    /**
     * The signature is the MD5 of the app key followed by the millisecond time; for example, time
     * 1234 hashes the key plus "1234". For the platform-state URL it is the MD5 of app id, time
     * and channel id joined. The same time value is sent as "time".
     */
    private void initParams() {

        String appId = TwBaseInfo.gAppId;
        long currentTime = System.currentTimeMillis();
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + currentTime);

        if (url.equals(BaseService.BASE_PLATFORMSTATE)) {
            sign = MD5.getMD5String(appId + currentTime + TwBaseInfo.gChannelId);
        }

        // IdentityHashMap matches keys by reference. String literals are interned, so a later
        // addParams("appid", ...) replaces this entry. An equal key built at runtime would sit
        // beside it, and both would be sent.
        params = new IdentityHashMap<>();


        params.put("sign", sign);
        params.put("time", currentTime + "");
        params.put("appid", appId);
        params.put("os", "android");
        params.put("placeid", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
        params.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
        params.put("sdkversion", "4.3.6");
        params.put("mtype", TwBaseInfo.gChannelId);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "");
        params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        String mParameters = "";
        if (params != null) {
            mParameters = appendParams(params);
        }
        // The dialog activity, flag and message are copied onto the request's params bean, so
        // RequestCall can show the loading dialog before sending.
        GetRequest getRequest = new GetRequest(url, tag, params, mParameters, headers);
        getRequest.paramsBean.setmActivity(mActivity);
        getRequest.paramsBean.setShowprogressDia(isShowprogressDia);
        getRequest.paramsBean.setDiaMsg(diaMsg);
        return getRequest.setMethod(OkHttpManger.GetMethod).build();
    }

    /**
     * Values are appended without URL encoding, in the identity map's iteration order rather than
     * insertion order. The map must hold at least one entry, because the trailing "&" is removed
     * by deleting the last character.
     */
    private String appendParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                result.append(key).append("=").append(params.get(key)).append("&");
            }
        }

        // drop the trailing "&"
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = msg;
        return this;
    }


}
