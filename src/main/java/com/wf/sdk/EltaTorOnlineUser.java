package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * The user plugin (type 1) of the Eltator channel. Building it starts the channel SDK; login,
 * logout, exit and role data go through the EltaTorOnlineSDK singleton.
 */
public class EltaTorOnlineUser extends WFUserAdapter {

	public EltaTorOnlineUser(Activity activity) {
		EltaTorOnlineSDK.getInstance().initSDK(activity, WFSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		EltaTorOnlineSDK.getInstance().login();
	}

	@Override
	public void logout() {
		EltaTorOnlineSDK.getInstance().logout();
	}

	@Override
	public void exit(WFExitIAPListener listener) {
		EltaTorOnlineSDK.getInstance().exit(listener);
	}

	@Override
	public void submitExtraData(WFUserRoleInfo roleInfo) {
		EltaTorOnlineSDK.getInstance().submitExtraData(roleInfo);
	}

	@Override
	public boolean isSupportLogout() {
		return true;
	}

	/**
	 * WFSDK then asks for READ_PHONE_STATE before the device id; the channel has already asked
	 * for it with its own permissions, so this finds it granted.
	 */
	@Override
	public boolean needRequestPermission() {
		return true;
	}
}
