/*
 * Proxy hooks for three Application callbacks (base context attach, creation and configuration
 * change) for code that does not own the Application class.
 */
package com.wf.sdk.itfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理监听
 */
public interface WFIApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
