/*
 * Reads and writes small cached values in WFSPUtil shared preferences: the OAID string, and ad
 * flags taken from the "ad" section of the cached "cfgparam" JSON. Each of the three ad checks
 * parses that JSON again. isCrackOrShowAd accepts any non-negative resultCode, while
 * isEnableSignAd and isShowAd accept only 0. It also tests whether a named resource exists under
 * META-INF through the class loader.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WFCacheUtil {
	public static final String OAID = "OAID";
	/**
	 * Stored value for an unknown OAID; getOAIDToServer turns it into "".
	 */
	public static final String unkonwOAID = "unknow";

	/**
	 * save the OAID
	 */
	public static void setOAID(String value, Context context) {
		WFSPUtil.setString(context, OAID, value);
	}

	/**
	 * get the OAID, returns "" if it is unknown
	 */
	public static String getOAIDToServer(Context context) {
		String data = WFSPUtil.getString(context, OAID, "");
		return unkonwOAID.equals(data) ? "" : data;
	}


	/**
	 * True once any non-empty OAID has been stored, including the unknown marker.
	 */
	public static boolean oaidInit(Context context) {
		String data = WFSPUtil.getString(context, OAID, "");
		return !TextUtils.isEmpty(data);
	}

	/**
	 * Looks the name up as a class-loader resource, so it finds entries packaged under META-INF on
	 * the classpath and returns false when none exists.
	 */
	public static boolean isMETA_INFFileExist (String fileName) {
		URL url = WFCacheUtil.class.getClassLoader().getResource("META-INF/"+fileName);
		return url != null;
	}

	/**
	 * 配置中 enableSignAd 或 showAD 开启时返回 true
	 */
	public static boolean isCrackOrShowAd(Context context) {
		boolean isCrack = false;
		// 获取缓存的配置参数
		String sp_info = WFSPUtil.getString(context, "cfgparam", "");
		if (!TextUtils.isEmpty(sp_info)) {
			try {
				JSONObject spJson = new JSONObject(sp_info);
				JSONObject ad = spJson.optJSONObject("ad");
				if (null == ad) {
					return false;
				}
				// optInt gives 0 when resultCode is absent, so a config without a code passes this
				// check.
				int result = ad.optInt("resultCode");
				if (result < 0) {
					return false;
				}
				JSONObject adJson = ad.optJSONObject("result");
				boolean enableSignAd = adJson.optBoolean("enableSignAd");
				WFLogUtil.iT("enableSignAd", enableSignAd);
				// enableSignAd alone decides when it is true; showAD is read only otherwise.
				// Example: {"enableSignAd":false,"showAD":true} returns true.
				if(enableSignAd){
					isCrack = true;
				}else{
					boolean isShowAD = adJson.optBoolean("showAD");
					if(isShowAD){
						isCrack = true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isCrack;
	}

	/**
	 * 配置中 enableSignAd 是否开启
	 */
	public static boolean isEnableSignAd(Context context){
		boolean isEnable = false;
		// 获取缓存的配置参数
		String sp_info = WFSPUtil.getString(context, "cfgparam", "");
		if (!TextUtils.isEmpty(sp_info)) {
			try {
				JSONObject spJson = new JSONObject(sp_info);
				JSONObject ad = spJson.optJSONObject("ad");
				if (null == ad) {
					return false;
				}
				int result = ad.optInt("resultCode");
				// Only resultCode 0 passes here, or an absent code because optInt defaults to 0. A
				// positive code returns false here even though isCrackOrShowAd accepts it.
				if (result == 0) {
					JSONObject adJson = ad.optJSONObject("result");
					boolean enableSignAd = adJson.optBoolean("enableSignAd");
					if(enableSignAd){
						isEnable = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isEnable;
	}

	/**
	 * 配置中 showAD 是否开启
	 */
	public static boolean isShowAd(Context context){
		boolean isShowAD = false;
		// 获取缓存的配置参数
		String sp_info = WFSPUtil.getString(context, "cfgparam", "");
		if (!TextUtils.isEmpty(sp_info)) {
			try {
				JSONObject spJson = new JSONObject(sp_info);
				JSONObject ad = spJson.optJSONObject("ad");
				if (null == ad) {
					return false;
				}
				int result = ad.optInt("resultCode");
				if (result == 0) {
					JSONObject adJson = ad.optJSONObject("result");
					isShowAD = adJson != null && adJson.optBoolean("showAD");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isShowAD;
	}
}
