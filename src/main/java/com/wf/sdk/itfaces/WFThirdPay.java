/*
 * Base for payment channels: the one- and three-argument pay methods do nothing, so subclasses
 * implement the Callback-reporting two-argument pay.
 */
package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFPayParams;

public abstract class WFThirdPay implements WFIPay{
    public interface Callback {
        public void onPaySuccess();
        public void onPayFailed();
    }

	@Override
	public void pay(WFPayParams payParams) {
		
	}

	public void pay(WFPayParams payParams, String talbeSuffix, Callback callback) {
	}

	abstract public void pay(WFPayParams payParams, Callback callback);
    
}
