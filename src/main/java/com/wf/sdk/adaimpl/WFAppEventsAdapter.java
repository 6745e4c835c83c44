/*
 * No-op implementation of WFIAppEvents: every method has an empty body, so a subclass overrides
 * only the events it needs to report and the others are silently ignored.
 */
package com.wf.sdk.adaimpl;

import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

public class WFAppEventsAdapter implements WFIAppEvents {

	@Override
	public void init() {

	}

	@Override
	public void payStart(WFPayParams params) {

	}

	@Override
	public void paySucess(WFPayParams params) {

	}

	@Override
	public void payFail(WFPayParams params) {

	}

	@Override
	public void setEvent(String eventName) {

	}

	@Override
	public void login(String userId) {

	}

	@Override
	public void register(String userId) {

	}

	@Override
	public void setEvent(WFUserRoleInfo roleInfo) {

	}

	@Override
	public void toOLStore() {

	}

}
