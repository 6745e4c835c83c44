package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.itfaces.WFIPay;
import com.wf.sdk.obj.WFPayParams;

/**
 * The activity argument is unused. Payment goes through the EltaTorOnlineSDK singleton.
 */
public class EltaTorOnlinePay implements WFIPay {

	public EltaTorOnlinePay(Activity activity) {
	}

	@Override
	public void pay(WFPayParams params) {
		EltaTorOnlineSDK.getInstance().pay(params);
	}

}
