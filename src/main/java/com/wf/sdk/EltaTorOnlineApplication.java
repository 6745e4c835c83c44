/*
 * Game application class that routes each proxy callback (attach base context, configuration
 * change, create) to the matching superclass method, so the parent application's own handling
 * runs.
 */
package com.wf.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.eltator.game.sdk.TWApplication;
import com.wf.sdk.itfaces.WFIApplicationListener;

public class EltaTorOnlineApplication extends TWApplication implements WFIApplicationListener{

	@Override
	public void onProxyAttachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onProxyCreate() {
		super.onCreate();
	}


}
