/*
 * Base ad adapter: subclasses fill aList and tip in initPermissionInfo, which the constructor
 * calls, and override loadAcdDirectly and the ad methods. checkAndRequestPermission gates
 * loadAcdDirectly on runtime permissions. On API 23+ with target 23+, missing permissions are
 * requested with acdRequestCode, and the callback registered with WFSDK loads only when all are
 * granted; otherwise a dialog explains. The onAcd* helpers forward events to the listener, tagged
 * with the adType saved by loadAd.
 */
package com.wf.sdk.adaimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.IACd;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.view.PermissionTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Default ACD SDK Adapter implementation class
 */
@SuppressLint("NewApi")
public class WFACdAdapter implements IACd {
	private static final String TAG = WFACdAdapter.class.getSimpleName();
	/**
	 * Compared in the callback, so permission results for other request codes are ignored.
	 */
	protected int acdRequestCode = 2014;
	/**
	 * Narrowed by checkAndRequestPermission to the permissions still missing, so the dialog checks
	 * only those.
	 */
	protected List<String> aList = new ArrayList<String>();
	protected String tip = "必须同意允许获取手机识别码，否则无法进去游戏";
	private PermissionTipsDialog tipsDialog;
	private WFACdSDKListener acdListener;
	private int adType;
	/**
	 * Registered with WFSDK only when permissions are lacking.
	 */
	protected WFIActivityCallback callback = new WFActivityCallbackAdapter() {
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			WFLogUtil. iT(TAG, "广告权限回调");
			if (requestCode == acdRequestCode) {
				// An empty grantResults array is an interrupted request and counts as not granted.
				if (grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
					loadAcdDirectly();
				} else {
					showPermissionDes(mContext, aList, tip);
				}
			}
		}
	};

	/**
	 * Set by checkAndRequestPermission; null until that runs.
	 */
	Activity mContext;

	public WFACdAdapter() {
		WFLogUtil. iT(TAG, "Adapter 构造方法初始化");
		initPermissionInfo();
	}

	/**
	 * Hook for subclasses; leaving aList empty makes the permission check load directly.
	 */
	protected void initPermissionInfo() {

	}

	/**
	 * Any DENIED entry fails the check; an empty array passes here, hence the caller's length
	 * check.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	private void showPermissionDes(final Activity mContext, final List<String> listPermission, final String tipText) {
		// The dialog is built on the main thread because it is UI work.
		WFSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				WFLogUtil. iT(TAG, "弹出权限说明框");
				tipsDialog = new PermissionTipsDialog(mContext);
				tipsDialog.show();
				tipsDialog.setPermissionDes(tipText);
				tipsDialog.setDialogListener(new PermissionTipsDialog.IDialogListener() {
					@Override
					public void leftClick(View view) {

						List<Boolean> list = new ArrayList<Boolean>();
						for (String permission : listPermission) {
							// If no permission would show a rationale, the system would not prompt
							// again, so app settings are opened instead.
							list.add(mContext.shouldShowRequestPermissionRationale(permission));
						}
						WFLogUtil. iT(TAG, "进入权限设置页 list =" + list.toString());
						if (list.contains(true)) {
							tipsDialog.cancel();
							checkAndRequestPermission(mContext);
						} else {
							WFDeviceUtil.getAppDetailSettingIntent(mContext);
						}

					}

					@Override
					public void rightClick(View view) {
						WFLogUtil. iT(TAG, "继续游戏");
						List<Integer> list = new ArrayList<Integer>();
						for (String permission : listPermission) {
							// Rechecked on each click, since the user may have granted permissions
							// in settings meanwhile.
							list.add(mContext.checkSelfPermission(permission));
						}
						// While any permission is denied, only a toast is shown and the dialog stays
						// open.
						if (list.contains(PackageManager.PERMISSION_DENIED)) {
							Toast.makeText(mContext, tipText, Toast.LENGTH_LONG).show();
						} else {
							tipsDialog.cancel();
							loadAcdDirectly();
						}
					}
				});
			}
		});
	}

	@SuppressLint("NewApi")
	protected void checkAndRequestPermission(final Activity mContext) {
		this.mContext = mContext;
		int sdkVersion = mContext.getApplicationInfo().targetSdkVersion;
		List<String> lackedPermission = new ArrayList<>();
		// Below M on the device or in targetSdkVersion, permissions are granted at install, so
		// loading goes ahead directly.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (sdkVersion >= Build.VERSION_CODES.M)) {
			for (String permissionStr : aList) {
				if (!(mContext.checkSelfPermission(permissionStr) == PackageManager.PERMISSION_GRANTED)) {
					lackedPermission.add(permissionStr);
				}
			}
			aList = lackedPermission;
			WFLogUtil. iT(TAG, "lackedPermission.size=" + lackedPermission.size());
			// 权限都已经有了，那么直接调用SDK
			if (lackedPermission.size() == 0) {
				loadAcdDirectly();
			} else {
				// 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
				WFSDK.getInstance().setActivityCallback(callback);
				String[] requestPermissions = new String[lackedPermission.size()];
				lackedPermission.toArray(requestPermissions);
				mContext.requestPermissions(requestPermissions, acdRequestCode);
			}
		}
		// 除6.0以上其他直接调用SDK
		else {
			loadAcdDirectly();
		}
	}

	@Override
	public void loadAd(int adType, int playType, String placeId) {
		// Only records adType for the event helpers; the actual loading is left to subclasses.
		this.adType = adType;

	}

	@Override
	public void loadAcdDirectly() {
	}

	@Override
	public void showVideo(String placeId) {
	}

	@Override
	public void loadAdBanner(ViewGroup mBannerParentView) {
	}

	/**
	 * Default reports every place ID as ready.
	 */
	public boolean isReady(String placeId) {
		return true;
	}

	public WFACdSDKListener getAcdListener() {
		return this.acdListener;
	}

	public void setAcdListener(WFACdSDKListener acdListener) {
		this.acdListener = acdListener;
	}


	/**
	 * Each helper does nothing when no listener is set.
	 */
	protected void onAcdLoadSuccess(String placeId) {
		if (acdListener != null) {
			acdListener.onLoadSuccess(adType, placeId);
		}
	}

	protected void onAcdLoadFail(String placeId, String message) {
		if (acdListener != null) {
			acdListener.onLoadFail(adType, placeId, message);
		}
	}

	protected void onAcdSkippedVideo(String placeId) {
		if (acdListener != null) {
			acdListener.onSkippedVideo(adType, placeId);
		}
	}

	protected void onAcdClose(String placeId) {
		if (acdListener != null) {
			acdListener.onCloseAd(adType, placeId);
		}
	}

	protected void onAcdStartPlay(String placeId) {
		if (acdListener != null) {
			acdListener.onShowAd(adType, placeId);
		}
	}

	protected void onAcdComplete(String placeId) {
		if (acdListener != null) {
			acdListener.onCompleteAd(adType, placeId);
		}
	}
}
