/*
 * Mutable holder for the game's init parameters and a Context. It has one getter and setter per
 * field, with no validation or defaults, so every field reads null until set. Values are returned
 * exactly as they were stored.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

/**
 * The game's parameters read from the meta-data at init, handed to TwControlCenter.inital.
 */
public class TwAppInfo {

    /**
     * Stores whatever Context reference is set; getCtx returns that same object.
     */
    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;
    private String qqAppId;
    private String wxAppId;
    private String eltatorLogo;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getEltatorLogo() {
        return eltatorLogo;
    }

    public void setEltatorLogo(String eltatorLogo) {
        this.eltatorLogo = eltatorLogo;
    }
}
