package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Parses the answer into T: ret 1 goes to onNext, any other ret (or a body that is not JSON) to
 * onError and onErrorData. A failed request reaches onError with the exception text.
 */
public abstract class Callback<T> extends CommomCallBack {

    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);

    @Override
    public void onSucceed(String result, String url, TwHttpRequest request) {
        int ret;
        String msg;
        T t = null;
        try {
            JSONObject json = new JSONObject(result);
            ret = json.optInt("ret");
            msg = json.optString("msg");
            t = JsonUtils.fromJson(result, clazz);
        } catch (Exception e) {
            ret = -1;
            msg = e.getMessage();
        }
        if (ret == 1 && t != null) {
            onNext(t);
            return;
        }
        onError(ret, msg);
        onErrorData(ret, msg, url, request == null ? null : request.mParameters);
        onErrorReportCode(ret, msg);
        if (t != null) {
            onErrorData(t);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
        onErrorData(code, msg, null, null);
    }

    public void onErrorData(int ret, String msg, String url, String mParameters) {
    }

    public void onErrorData(T t) {
    }

    public void onErrorReportCode(int code, String msg) {
    }
}
