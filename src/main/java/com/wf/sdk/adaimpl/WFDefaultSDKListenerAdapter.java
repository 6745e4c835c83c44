/*
 * Empty implementation of WFISDKListener; each callback ignores its result, so callers can
 * override only the callbacks they need.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

public class WFDefaultSDKListenerAdapter implements WFISDKListener {


	@Override
	public void onInitResult(WFInitResult initResult) {

	}

	@Override
	public void onLoginResult(WFLoginResult loginResult) {

	}

	@Override
	public void onPayResult(WFPayResult payResult) {

	}

	@Override
	public void onResult(int code, String msg) {

	}

	@Override
	public void onLogout() {

	}

}
