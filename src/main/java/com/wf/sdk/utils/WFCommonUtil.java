/*
 * Static helpers for the SDK. They read JSON config from META-INF with an asset fallback, format
 * cent amounts, check foreground and orientation state, guard against double clicks, test URLs,
 * copy reply JSON into a map under readable aliases, and show tip dialogs. The only shared state
 * is lastClickTime, which isDoubleClick reads and writes.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.wf.sdk.itfaces.WFIDialogListener;
import com.wf.sdk.view.UpdateAppCheckDialog;
import com.wf.sdk.view.WFTipsDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFCommonUtil {

	/**
	 * Time in milliseconds of the last click that isDoubleClick let through.
	 */
	private static long lastClickTime;

	/**
	 * 版本检查
	 */
	public static void UpdateAppCheckDialog(Activity activity, int type,
											String update_url) {
		new UpdateAppCheckDialog(activity, type, update_url).show();
	}

	/**
	 * 获取本地配置meta_inf.txt 或者 Asset/meta_inf.txt 的信息<br>
	 * 数组类型
	 *
	 * @param context
	 * @param info_key
	 * @return
	 */
	public static JSONArray getDefaultMetaInfoOrAssetsJsonArray(
			Context context, String info_key) {
		// The META-INF value wins, and assets are read only when it is null. Text that fails to
		// parse returns null, the same as a missing key.
		String app_info = WFSDKTools.get_META_INF_Configs(context, info_key);
		if (app_info == null) {
			WFLogUtil.iT("", "read assets/" + info_key);
			app_info = WFSDKTools.getAssetConfigs(context, info_key);
		}
		if (app_info != null) {
			try {
				return new JSONArray(app_info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取本地配置meta_inf.txt 或者 Asset/meta_inf.txt 的信息<br>
	 * 对象类型
	 *
	 * @param context
	 * @param info_key
	 * @return
	 */
	public static JSONObject getDefaultMetaInfoOrAssetsJsonObject(
			Context context, String info_key) {
		// Same lookup order as the array variant. Missing or unparsable text gives null.
		String app_info = WFSDKTools.get_META_INF_Configs(context, info_key);
		if (app_info == null) {
			WFLogUtil.iT("", "read Asset/" + info_key);
			app_info = WFSDKTools.getAssetConfigs(context, info_key);
		}
		if (app_info != null) {
			try {
				JSONObject jsonObject = new JSONObject(app_info);
				WFLogUtil
						.iT("", "return getGamePersonal data from Asset or metaInfo");
				return jsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		WFLogUtil.iT("", "return getGamePersonal null ,,,,");
		return null;
	}

	/**
	 * 把整形分转成元字符串,保留两位小数
	 *
	 * @param cent
	 * @return
	 */
	public static String intTo2Point(int cent) {
		// For example, 1999 gives "19.99", and 5 gives "0.05" because "#0" keeps the leading zero.
		return new DecimalFormat("#0.00").format(cent * 0.01);
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	public static boolean isAppOnForeground(Context context) {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list gives false.
		if (appProcesses == null)
			return isOnForeground;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}

		return isOnForeground;
	}


	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 1000 ms of the last accepted click returns true without moving
		// lastClickTime, so the window runs from the first click. For example, clicks at 0, 600
		// and 1100 ms are accepted, rejected and accepted. A gap of 0 or less is accepted.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


	/**
	 * 判断横竖屏
	 */
	public static boolean isLandscape(Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Undefined or other orientation values count as landscape.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE
				&& orientation != Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 判断是否是合法的网址
	 */
	static boolean isValidURL(String url) {
		if (url != null && url.length() > 0) {
			try {
				// Only checks that java.net.URL can parse the string, with no network access.
				URL url_t = new URL(url);
			} catch (MalformedURLException e) {
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * 解析json数据，变成map
	 */
	public static HashMap<String, String> parseJSON2Map(JSONObject result,
													   HashMap<String, String> extra) {
		// Every key is copied as it is, and six short keys are also copied under a readable alias.
		// For example, "ab":"123" puts both "ab" and "orderId" into the map. The map passed in is
		// changed and returned.
		for (@SuppressWarnings("unchecked")
			 Iterator<String> ite = result.keys(); ite.hasNext(); ) {
			String key = ite.next();
			String value = result.optString(key);
			extra.put(key, value);

			switch (key) {
				case "aa":
					extra.put("mRate", value);
					break;
				case "ab":
					extra.put("orderId", value);
					break;
				case "ad":
					extra.put("payCode", value);
					break;
				case "ae":
					extra.put("pay_url", value);
					break;
				case "af":
					extra.put("prepay_id", value);
					break;
				case "ag":
					extra.put("prepay_url", value);
					break;
			}
		}
		return extra;
	}

	/**
	 * 提示信息dialog
	 *
	 * @param context
	 * @param listener
	 */
	public static void showTip(Context context, String content,
							   WFIDialogListener listener) {
		// Defaults to hiding the cancel button.
		showTip(context, content, listener, true);
	}

	/**
	 * 提示信息dialog
	 *
	 * @param context
	 * @param listener
	 */
	public static void showTip(Context context, String content,
							   WFIDialogListener listener, boolean noNeedCancel) {
		WFTipsDialog dialog = new WFTipsDialog(context);
		dialog.show();
		dialog.setDialogTips(content);
		// When noNeedCancel is true, the cancel button is GONE. A null listener leaves the dialog
		// without one.
		dialog.setCancelBtVisiable(noNeedCancel ? View.GONE : View.VISIBLE);
		if (listener != null)
			dialog.setListener(listener);
		dialog.show();
	}
}
