/*
 * Adapts the shared SDK adapter to the channel's TwAPI. One lazily created instance holds the
 * activity, the login token and user id, the latest pay parameters, the latest role info and the
 * exit listener, and each entry point forwards to TwAPI with that activity. initSDK must run
 * first, because every later call uses the activity it stores. Login results come back through the
 * TwSDKCallBack given at init, which saves the token and sends it to the login server. A payment
 * first requests an order, then parseOrderInfo builds the channel payment from the saved pay and
 * role data, so submitExtraData has to be called before any payment.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.ShowDefaultDialog;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.twpermissions.Permission;
import com.eltator.twpermissions.Permissions;
import com.eltator.twpermissions.PermissionsObserver;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EltaTorOnlineSDK extends WFSDKAdapter {
	/**
	 * Passed as the sdk name to both the order request builder and the login request builder.
	 */
	private String sdkname = "386";
	private Activity mContext;
	private static String TAG = EltaTorOnlineSDK.class.getSimpleName();
	/**
	 * Created on the first getInstance call; every later call returns the same object.
	 */
	private static EltaTorOnlineSDK instance = null;
	private String eltatorToken;
	private int eltatorUid;
	private WFUserRoleInfo extraData;
	/**
	 * Set by exit and read in onExitResult, so exit must be called before the channel reports its
	 * exit result.
	 */
	private WFExitIAPListener exitIAPListener;
	/**
	 * Replaced on each pay call; read when the channel payment is built and again when a payment
	 * succeeds.
	 */
	private WFPayParams mParams;

	private EltaTorOnlineSDK() {
		super();

	}

	public static EltaTorOnlineSDK getInstance() {
		if (instance == null) {
			instance = new EltaTorOnlineSDK();
		}
		return instance;
	}

	/**
	 * On a device and a target both at API 23 or above, channel init waits for the permission
	 * observer's onGranted; otherwise it starts at once. The activity callback is registered in
	 * either case.
	 */
	public void initSDK(Activity context, WFSDKParams params) {
		mContext = context;
		parseSDKParams(params);
		
		//当targetSdkVersion >= 23时， 如果 Build.VERSION.SDK_INT < 23，那么权限不用检测。
		int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
			// One Permissions object is reused across repeated initSDK calls and permission
			// re-requests.
			if(mPermissions == null){
				mPermissions = new Permissions(mContext);
			}
			mPermissions.ensureEach(mObserver, Constants.PERMISSIONS);
		} else {
			initChannelSDK(context);
		}
		
		setActivityCallback();
	}
	
	@Override
	public void login() {
		// The login outcome arrives asynchronously in onLoginResult of the callback passed at
		// init.
		TwAPI.getInstance().login(mContext);
	}
	
	public void logout() {
		TwAPI.getInstance().logout(mContext);
	}

	@Override
	public void exit(WFExitIAPListener listener) {
		exitIAPListener = listener;
		// The channel's answer comes back in onExitResult, which then drives the stored listener.
		TwAPI.getInstance().exit(mContext);
	}


	@Override
	public void pay(WFPayParams params) {
		this.mParams = params;
		// The order request carries the sdk name, a fixed code and the stored params; the order
		// result map is handled in parseOrderInfo.
		WFRequestBean wfRequestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(sdkname, 141, mParams);
		new GetOrderHttpAsyncTask(mContext, wfRequestBean).execute(wfRequestBean);
	}

	@Override
	public void submitExtraData(WFUserRoleInfo roleInfo) {
		this.extraData = roleInfo;
		// Starts at 3, so any call type not matched below, such as 2, is sent as 3; for example
		// callType 1 maps to 4 and callType 4 maps to 5.
		int dataType = 3;
		int callType = extraData.getCallType();
		WFLogUtil.iT(TAG, "doSdkGetUserInfoByCP callType == " + callType);
		switch (callType) {
		case 0:
			dataType = 3;
			break;
		case 1:
			dataType = 4;
			break;
		case 3:
			dataType = 2;
			break;
		case 4:
			dataType = 5;
			break;
		}
		TWUserExtraData userExtraData = new TWUserExtraData();
		userExtraData.setDataType(dataType);
		userExtraData.setServerID(String.valueOf(extraData.getServerID()));
		userExtraData.setServerName(extraData.getServerName());
		userExtraData.setRoleName(extraData.getRoleName());
		userExtraData.setRoleLevel(extraData.getRoleLevel());
		userExtraData.setRoleID(extraData.getRoleID());
		// Fields the role info does not carry are filled with fixed placeholder values.
		userExtraData.setMoneyNum("0");
		userExtraData.setRoleCreateTime(extraData.getRoleCTime());

		userExtraData.setGuildId(null);
		userExtraData.setGuildName(null);
		userExtraData.setGuildLevel("0");
		userExtraData.setGuildLeader(null);
		userExtraData.setPower(0);
		userExtraData.setProfessionid(0);
		userExtraData.setProfession("无");
		userExtraData.setGender("无");
		userExtraData.setProfessionroleid(0);
		userExtraData.setProfessionrolename("无");
		userExtraData.setVip(0);//VIP等级

		userExtraData.setGuildroleid(0);
		userExtraData.setGuildrolename("无");

		TwAPI.getInstance().submitExtendData(mContext, userExtraData);
	}

	private void parseSDKParams(WFSDKParams params) {
	}

	private void initChannelSDK(Activity context) {
		tip("初始化SDK");
		// The channel orientation is taken from the activity's current orientation before init.
		int screenOrientation = WFCommonUtil.isLandscape(context) ? TwAPI.SCREEN_ORIENTATION_LANDSCAPE : TwAPI.SCREEN_ORIENTATION_PORTRAIT;
		TwAPI.getInstance().setScreenOrientation(screenOrientation);
		TwAPI.getInstance().initSDK(context, null, new TwSDKCallBack() {
			@Override
			public void onLoginResult(TwUser tokenInfo) {
				WFLogUtil.iT(TAG, "get token success,  tokenInfo : " + tokenInfo);
				// On failure only a log line is written; no login failure is passed on.
				if (tokenInfo.isSuc()) {
					WFLogUtil.iT(TAG, "userid : " + tokenInfo.getUserID());
					// Token and user id are kept in fields because loginServer reads them from
					// there rather than taking arguments.
					eltatorToken = tokenInfo.getToken();
					eltatorUid = tokenInfo.getUserID();
					loginServer();
				} else {
					WFLogUtil.iT(TAG, "get Token fail");
				}
			}

			@Override
			public void onLogoutResult(int code) {
				WFLogUtil.iT(TAG, "onLogoutResult resultCode " + code);
				// 8 = logout success
				if (code == 8) {
					Log.i("eltator","logout success");
					WFSDK.getInstance().onLogout();
				}

			}

			@Override
			public void onInitResult(int code) {
				WFLogUtil.iT(TAG, "init resultCode " + code);
				// 1 = init success
				if (code == 1) {
					WFLogUtil.iT(TAG, "init success");
					// Only the success code reaches WFSDK; any other code is only logged.
					WFSDK.getInstance().onInitResult(new WFInitResult());
				} else {
					WFLogUtil.iT(TAG, "init fail");
				}
			}

			@Override
			public void onPayResult(int code) {
				WFLogUtil.iT(TAG, "onPayResult resultCode " + code);
				// 10 = pay success
				if (code == 10) {
					//支付成功控制发货
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							onPaySuccess(mParams);
						}
					}, 1800);
				} else {
					//设置支付失败
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onPayFail("支付失败");
						}
					});
				}
			}

			@Override
			public void onExtension(ExtensionBean extension) {
				WFLogUtil.iT(TAG,"onExtension:" + extension.getMsg());
			}

			@Override
			public void onExitResult(boolean shouldExit) {
				WFLogUtil.iT(TAG, "onExit isSuccess " + shouldExit);
				// exitIAPListener must already have been set by exit; the channel's answer decides
				// between showing the exit and cancelling.
				if (shouldExit) {
					exitIAPListener.showExit();
				} else {
					exitIAPListener.onCancle();
				}
			}
		});
	}
	
    private Permissions mPermissions;
    private ShowDefaultDialog dialog;
    /**
     * Request code that ties the settings screen opened from the permission dialog to the branch
     * in onActivityResult.
     */
    private final int APP_SETTINGS_RC = 7534;
	
    PermissionsObserver mObserver = new PermissionsObserver() {

       
        // Collects every permission result from onNext. It is cleared only after a dialog button
        // click, so results from a re-request keep adding to it until then.
        List<Permission> list = new ArrayList<>();

        @Override
        public void onNext(Permission permission) {
            list.add(permission);
            WFLogUtil.iT(TAG,"permission.name: " + permission.name + ", permission.granted: " + permission.granted
                    + ",permission.shouldShowRequestPermissionRationale:" + permission.shouldShowRequestPermissionRationale);
        }

        @Override
        public void onComplete(String msg) {
        	WFLogUtil.iT(TAG,"onComplete" + msg);
            // With an empty message no dialog is shown.
            if (!TextUtils.isEmpty(msg)) {
                //有权限禁止，显示提示语，去手动打开
                dialog = ShowDefaultDialog.getDefault();
                dialog.setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(mContext))
                        .setDiaCancelable(false)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If no collected permission has its rationale flag set (which
                                // also holds for an empty list), the app settings page opens for a
                                // result; otherwise the permissions are requested again and the
                                // dialog closes.
                                if (hasAllPermissionsRationale(list)) {
                                    //跳转设置页面
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                    mContext.startActivityForResult(intent, APP_SETTINGS_RC);
                                } else {
                                    //弹出获取权限的dialog
                                    mPermissions.ensureEach(mObserver, Constants.PERMISSIONS);
                                    dialog.dismiss();
                                }

                                list.clear();

                            }
                        })
                        .setTitle("缺少权限")
                        .setShowOneBtn(true)
                        .show(mContext.getFragmentManager(), "onAuthResult");

            }
        }

        @Override
        public void onGranted() {
        	WFLogUtil.iT(TAG,"onDenied");
            // On the permission path, channel init starts here once the permissions are granted.
            initChannelSDK(mContext);
        }

        @Override
        public void onDenied() {
        	WFLogUtil.iT(TAG,"onDenied");
        }

        // Returns false as soon as one permission has shouldShowRequestPermissionRationale set;
        // for example flags [false, true] give false, and [false, false] give true.
        private boolean hasAllPermissionsRationale(List<Permission> list) {
            boolean result = true;
            for (int i = 0; i < list.size(); i++) {
            	WFLogUtil.iT(TAG,"permission.name: " + list.get(i).name + ", permission.granted: " + list.get(i).shouldShowRequestPermissionRationale);
                if (list.get(i).shouldShowRequestPermissionRationale) {
                    result = false;
                    break;
                }
            }
            return result;
        }
    };


	private void setActivityCallback() {
		// Forwards each activity lifecycle event to TwAPI after the adapter's own handling.
		WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// TwAPI receives every result first; the switch then handles only the settings
				// request code.
				TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
				WFLogUtil.iT(TAG, "requestCode："+requestCode);
				WFLogUtil.iT(TAG, "requestCode:" + requestCode +
						",resultCode:" + resultCode + ",data:" + data);
				switch (requestCode) {
					case APP_SETTINGS_RC:
						// Returning from settings, channel init runs only when the permission
						// check returns false and the dialog exists; otherwise the dialog stays
						// open for another attempt.
						if (!CheckNeedPermissionStateUtils.checkNeedPermissionState(mContext)) {
							if(dialog != null){
								dialog.dismiss();
								//初始化SDK
								initChannelSDK(mContext);
							}
						}
						break;
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				TwAPI.getInstance().onStart();
			}
			
			@Override
			public void onResume() {
				super.onResume();
				TwAPI.getInstance().onResume();
			}

			@Override
			public void onPause() {
				super.onPause();
				TwAPI.getInstance().onPause();
			}

			@Override
			public void onStop() {
				super.onStop();
				TwAPI.getInstance().onStop();
			}

			@Override
			public void onRestart() {
				super.onRestart();
				TwAPI.getInstance().onRestart();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				TwAPI.getInstance().onDestroy();
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				TwAPI.getInstance().onNewIntent(intent);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				TwAPI.getInstance().onConfigurationChanged(newConfig);
			}
		});
	}

	private void runOnMainThread(Runnable runnable) {
		WFSDK.getInstance().runOnMainThread(runnable);
	}

	private void tip(String msg) {
		WFLogUtil.iT(TAG, msg);
	}
	
	private void loginServer(){
		JSONObject jsonMsg = new JSONObject();
		try {
			// A JSONException on put is only printed, so the request is still sent with whatever
			// was added.
			jsonMsg.put("token", eltatorToken);
			jsonMsg.put("userID", eltatorUid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WFRequestBean wfRequestBean = WFRequestParamUtil.getLoginRequesBeanBySdkName(jsonMsg, sdkname);
		// Sends the saved token and user id, with the sdk name, to the login server.
		new LoginHttpAsyncTask(mContext).execute(wfRequestBean);
	}

	@Override
	protected void onLoginSuccess() {
	}
	

	@Override
	public void parseOrderInfo(WFRequestBean wfRequestBean, HashMap<String, String> result) {
		Log.i(TAG, "==doPay is called==");
		// The result map must carry the order id, which travels to the channel as the payment
		// extension.
		String order = result.get("orderId");
		TWPayParams params = new TWPayParams();
		params.setBuyNum(1);
		params.setCoinNum(100);
		params.setExtension(order);
		// The stored price is divided by 100; for example 600 becomes 6.
		params.setPrice(mParams.getCpPrice()/100);
		params.setProductId(mParams.getWfProductId());
		params.setProductName(mParams.getCpProductName());
		params.setProductDesc(mParams.getCpProductName());
		// extraData comes from the last submitExtraData call and must be set before this runs.
		params.setRoleId(extraData.getRoleID());
		params.setRoleLevel(Integer.valueOf(extraData.getRoleLevel()));
		params.setRoleName(extraData.getRoleName());
		params.setServerId(String.valueOf(extraData.getServerID()));
		params.setServerName(extraData.getServerName());
		params.setVip(String.valueOf(extraData.getVip()));
		TwAPI.getInstance().pay(mContext, params);
	}
	
	
}
