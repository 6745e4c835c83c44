package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in ELTATOR_APPLICATION_PROXY_NAME, built with its no-arg constructor.
 */
public interface TWApplicationListener {

    void onTwProxyCreate();

    void onTwProxyAttachBaseContext(Context base);

    void onTwProxyConfigurationChanged(Configuration newConfig);
}
