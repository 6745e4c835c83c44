/*
 * Fluent builder contract. Every setter returns a TwHttpRequestBuilder so calls chain, and build()
 * ends the chain with a RequestCall. The protected fields hold what the setters collect, for a
 * subclass to read in build().
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

public abstract class TwHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    public abstract TwHttpRequestBuilder url(String url);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder addDo(String val);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    /**
     * Takes the flag and the activity together, so the dialog always has an activity to attach to.
     */
    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    /**
     * Same as the two-argument form, with the dialog text as well; it has a matching diaMsg field.
     */
    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg);

    public abstract RequestCall build();
}
