/*
 * Copies url, params and mParameters into the TwHttpRequest fields, and also into a new ParamsBean
 * along with tag and headers. method stays 0 unless setMethod is called.
 */
package com.eltator.gamesdk.net.http;

import java.util.Map;

public class GetRequest extends TwHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.mParameters = mParameters;
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
    }
}
