/*
 * Holds shared SDK control logic behind one lazily created instance. inital copies app settings
 * into TwBaseInfo's static fields, and the other methods map orientation codes, report login and
 * session state from TWSDK's current user, open payment dialogs and schedule a deeplink floating
 * window. inital has to run before code that reads TwBaseInfo.gContext or the app ids, such as the
 * Tencent login set up here and TwAPI.onActivityResult.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.TwPayDialog;
import com.eltator.gamesdk.dialog.TwPayNewDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * @type 逻辑处理类
 */
public class TwControlCenter {

	private static final String TAG = "TwControlCenter";
	private static TwControlCenter instance;
	/**
	 * A flag with public accessors; nothing in this class reads it.
	 */
	private boolean isContinue = true;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, so the deeplink float is removed 30 minutes after the
	 * deeplink is handled.
	 */
	private int showDeeplinkFloatTime = 30*60*1000;

	public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

	public static TwControlCenter getInstance() {
		if (instance == null) {
			instance = new TwControlCenter();
		}

		return instance;
	}
	
	/**
	 * 功能：判断用户是否已经登陆
	 */
	public boolean isLogin(Context context) {
		// When a user exists, the id concatenated with "" is never empty, even for id 0. This is
		// therefore true exactly when TWSDK has a user.
		String account = TWSDK.getInstance().getUser()!=null?TWSDK.getInstance().getUser().getUserID()+"":"";
		return !TextUtils.isEmpty(account);
	}

	public String getAccount(Context context) {
		try {
			if (TwBaseInfo.gSessionObj != null) {
				return TwBaseInfo.gSessionObj.getUname();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("eltator", "getAccount:LoginReturn is null");
		}
		return "";
	}


	public void pay(Context ctx,TWPayParams params) {
			// ctx must be an Activity, because it is cast to one to reach the fragment manager.
			// commitAllowingStateLoss lets the dialog be added even after the activity has saved
			// its state.
			final TwPayDialog twPayDialog = new TwPayDialog();

			twPayDialog.setParams(params);
			
			// A dialog created just above is not yet added, visible or being removed, so it is
			// added under the "twPayDialog" tag.
			if (!twPayDialog.isAdded()
					&& !twPayDialog.isVisible()
					&& !twPayDialog.isRemoving()) {

				((Activity) ctx).getFragmentManager().beginTransaction().add(twPayDialog, "twPayDialog").commitAllowingStateLoss();

			} else {
				((Activity) ctx).getFragmentManager().beginTransaction().show(twPayDialog).commitAllowingStateLoss();
			}
	}


	public void newPay(Context ctx, TWPayParams params) {
		final TwPayNewDialog twPayNewDialog = new TwPayNewDialog();

		twPayNewDialog.setParams(params);

		if (!twPayNewDialog.isAdded()
				&& !twPayNewDialog.isVisible()
				&& !twPayNewDialog.isRemoving()) {

			((Activity) ctx).getFragmentManager().beginTransaction().add(twPayNewDialog, "twPayNewDialog").commitAllowingStateLoss();

		} else {
			((Activity) ctx).getFragmentManager().beginTransaction().show(twPayNewDialog).commitAllowingStateLoss();
		}
	}

	/**
	 * Overwrites the global TwBaseInfo fields on every call, so the most recent app info wins.
	 */
	public void inital(TwAppInfo appInfo) {
		TwBaseInfo.gAppId = appInfo.getAppId();
		TwBaseInfo.gAppKey = appInfo.getAppKey();
		TwBaseInfo.gContext = appInfo.getCtx();
		TwBaseInfo.gWXAppId = appInfo.getWxAppId();
		TwBaseInfo.gQQAppId = appInfo.getQqAppId();
		TwBaseInfo.gChannelId = appInfo.getChannelId();
		TwBaseInfo.gEltatorLogo = appInfo.getEltatorLogo();
		try {
			// QQ and WeChat login is set up only when both app ids are set and the
			// ELTATOR_ISTENCENT meta-data flag is true. In that case gContext must be an Activity,
			// because it is cast to one.
			if (!TextUtils.isEmpty(TwBaseInfo.gWXAppId)
					&& !TextUtils.isEmpty(TwBaseInfo.gQQAppId) && TWHttpUtils.getBooleanFromMateData(TwBaseInfo.gContext, "ELTATOR_ISTENCENT")) {
				Log.i("qqlogin", "inital qqappid : "+appInfo.getQqAppId());
				Log.i("qqlogin", "inital wxqppid : "+appInfo.getWxAppId());
				TencentLoginControl.getInstance().initQqAndQxLogin((Activity) TwBaseInfo.gContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("eltator", "initQqAndQxLogin:"+e.getMessage());
		}
	}

	/** 设置屏幕方向 */
	public void setScreenOrientation(int orientation) {
		// For example, 1 becomes SENSOR_LANDSCAPE. An unknown value such as 5 falls to the default
		// and becomes SENSOR, the same result as 2.
		switch (orientation) {
			case TwAPI.SCREEN_ORIENTATION_PORTRAIT:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;

			case TwAPI.SCREEN_ORIENTATION_LANDSCAPE:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;

			case TwAPI.SCREEN_ORIENTATION_AUTO:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
				break;

			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
				break;
		}

		TwBaseInfo.screenOrientation = orientation;
	}

	public void autoLogin(Context context, String account, String password, boolean isInput, String channelId) {
		TwLoginControl.getInstance().startAutoLogin(context, account, password, isInput, channelId);
	}

	public String getSessionId(Context ctx) {
		// Returns the current user's token, or null when no user is logged in.
		return (isLogin(ctx)&& TWSDK.getInstance().getUser()!=null)?TWSDK.getInstance().getUser().getToken():null;
	}

	public String getUserID() {
    	// Reads the uid from TwBaseInfo.gSessionObj, so it needs both a TWSDK user and a session
    	// object.
    	return TWSDK.getInstance().getUser()!=null?TwBaseInfo.gSessionObj.getUid()+"":null;
    }
	
	/**
	 * 功能：获取sdk版本号
	 */
	public String getVersion() {
		return "4.3.6";
	}

	public void registerSuccess(Context context,String account, String password, boolean isInput, String channelId) {
		autoLogin(context, account, password, isInput, channelId);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this instance.
	 * Message 0 creates the deeplink float on gContext's activity, and message 1 destroys it.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				TwDeeplinkFloat.getInstance().createFloat((Activity) TwBaseInfo.gContext);
			} else if (msg.what == 1) {
				TwDeeplinkFloat.getInstance().destroyLinkFloat();
			}
		}
	};

	// 解析deeplink，os与type均为1时显示悬浮窗，到时后关闭
	public void setDeeplink(Intent intent){
		// For example, a URI ending in "?os=1&type=1" shows the float after 1000 ms and removes it
		// after showDeeplinkFloatTime. A missing or non-numeric os or type makes Integer.valueOf
		// throw, which is caught and logged, so nothing is scheduled.
		Uri uri = intent.getData();
		if (uri != null) {
			Log.i("twDeeplink", uri.toString()+":"+uri.getHost());
			try {
				String osParam = uri.getQueryParameter("os");
				String typeParam = uri.getQueryParameter("type");
				int os = Integer.valueOf(osParam);
				int type = Integer.valueOf(typeParam);
				Log.i("twDeeplink", "dispatchUri"+"buffer:"+os+"type:"+type);
				if (os == 1&&type==1){
					popupHandler.sendEmptyMessageDelayed(0, 1000);
					popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
				}

			} catch (Exception e) {
				Log.e(TAG, "Uri Parse Error");
			}
		}
	}
}
