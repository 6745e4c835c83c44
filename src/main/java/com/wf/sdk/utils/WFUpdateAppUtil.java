/*
 * Handles in-app update checks. checkUpdate sends the app IDs, channel, version code and IMEI
 * through UpdateAppHttpAsyncTask, and checkInGameUpdate shows an update dialog from a URL and
 * download type stored in shared preferences.
 */
package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.UpdateAppHttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WFUpdateAppUtil {

	private static final String TAG = WFUpdateAppUtil.class.getSimpleName();

	public static void checkInGameUpdate(Activity ctx) {

		// Runs only when the SDK parameter neetUpdateApp is 1 and the stored flag update_app_dir
		// is 1.
		if (ctx != null && WFSDK.getInstance().getSDKParams().getInt("neetUpdateApp") == 1) {
			if (WFSPUtil.getInt(ctx, "update_app_dir", 0) == 1) {
				String updateAppUrl = WFSPUtil.getString(ctx, "update_app_URL", "");
				int type = WFSPUtil.getInt(ctx, "update_app_download_type", 0);
				WFCommonUtil.UpdateAppCheckDialog(ctx, type, updateAppUrl);
				// Clearing the flag after the dialog is shown makes it appear once for each time
				// the flag is set.
				WFSPUtil.setInt(ctx, "update_app_dir", 0);
			}
		}
	}

	/**
	 * 在主线程发起检查应用更新的请求
	 */
	public static void checkUpdate() {
		final Activity context = WFSDK.getInstance().getContext();
		final JSONObject request = new JSONObject();
		try {
			request.put("a", WFSDK.getInstance().getSDKAppID());
			request.put("b", WFSDK.getInstance().getSubSDKAppId());
			request.put("c", WFSDK.getInstance().getCurrChannel());
			request.put("d", WFDeviceUtil.getVersionCode(context));
			request.put("e", WFDeviceUtil.getIMEI(context));
			WFLogUtil.iT(TAG , "checkUpdate request:" + request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The task is started on the main thread, where Android's AsyncTask expects execute to be
		// called. A JSONException above leaves the request partly filled, but it is still sent.
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {  
				new UpdateAppHttpAsyncTask<Object>(WFSDK.getInstance().getContext()).execute(request);
			}
		});

	}
}
