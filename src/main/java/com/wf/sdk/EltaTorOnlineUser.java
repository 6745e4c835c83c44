package com.wf.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.dialog.TwAuthenticationDialog;
import com.eltator.logreport.action.ReportAction;
import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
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

	/** The real-name form (anti-addiction code 12): closed verified → onFinish, else onCancel. */
	@Override
	public void realNameAuthWithoutTipDialog(Activity activity, int userType, String tip, final BindIdCardDialogCloseListener listener) {
		final boolean[] verified = {false};
		TwAPI.getInstance().setAuthenticationCallBack(new AuthenticationCallBack() {
			public void realNameAuthenticatSucc(int ret, String msg) {
				verified[0] = true;
			}
		});
		final TwAuthenticationDialog dialog = new TwAuthenticationDialog();
		activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
				if (f == dialog) {
					fm.unregisterFragmentLifecycleCallbacks(this);
					if (verified[0]) {
						listener.onFinish();
					} else {
						listener.onCancel();
					}
				}
			}
		}, false);
		dialog.setReportAction(ReportAction.SDK_VIEW_OPEN_REALNAME);
		dialog.show(activity.getFragmentManager(), "twAuthenticationDialog");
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
