/*
 * Common request fields. setMethod returns this, so it chains straight into build(), which wraps
 * this request and its method in a RequestCall.
 */
package com.eltator.gamesdk.net.http;

import java.util.Map;

public abstract class TwHttpRequest {
    public String url;
    public Map<String, String> params;
    public String mParameters;
    public ParamsBean paramsBean;
    protected int method;

    public TwHttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }
}
