package com.eltator.gamesdk.net.http;

/**
 * The answer of a {@link RequestCall}, on the UI thread. RequestCall hands a received body to
 * onAfter, which passes it on to onSucceed.
 */
public abstract class CommomCallBack {

    public abstract void onSucceed(String result, String url, TwHttpRequest request);

    public void onAfter(String result, String url, TwHttpRequest request) {
        onSucceed(result, url, request);
    }

    public void onFailure(int code, String msg) {
    }

    public void onFailShowOnUi(int code, String msg) {
    }
}
