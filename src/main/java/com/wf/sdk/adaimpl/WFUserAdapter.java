/*
 * Gives the default WFIUser behaviour: every capability check returns false, supportForum returns
 * 0, and every action except exit does nothing, so a channel subclass overrides only what its SDK
 * supports.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.obj.WFUserRoleInfo;

public class WFUserAdapter implements WFIUser {


	@Override
	public void login() {
	}
	
	@Override
	public void logout() {
	}

	@Override
	public void exit(WFExitIAPListener listener) {
		// Exit is passed straight to the listener's showExit, so the listener must not be null.
		listener.showExit();
	}

	@Override
	public void submitExtraData(WFUserRoleInfo roleInfo) {
	}

	@Override
	public boolean isSupportLogout() {
		return false;
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public boolean supportRealNameAuth() {
		return false;
	}

	@Override
	public boolean isSupportAccountCenter() {
		return false;
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void realNameAuth(Activity activity) {
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public int supportForum() {
		// Forum support is reported as an int rather than a boolean, and 0 is the default here.
		return 0;
	}

	@Override
	public void junmpToForum() {
	}

	@Override
	public boolean needRequestPermission() {
		return false;
	}

	@Override
	public void showAccountCenterByRoute(Activity activity, String route) {
	}

	@Override
	public void realNameAuthWithoutTipDialog(Activity activity, int userType,
			String targetUrl, BindIdCardDialogCloseListener listener) {
		
	}

}
