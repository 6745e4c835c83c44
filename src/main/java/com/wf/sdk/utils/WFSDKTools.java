/*
 * Static helpers that read SDK configuration and probe the device. Text and key/value files come
 * from the app's assets or from META-INF entries on the class path, manifest meta-data is read
 * through the PackageManager, and a listener object can be built from a class name. The readers
 * catch their own errors, print the stack trace and return null or a partial result instead of
 * throwing, so callers must check what they get back. No state is kept between calls.
 */
package com.wf.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.wf.sdk.itfaces.WFIApplicationListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** 
 * @Description: SDK工具类
 */
public class WFSDKTools {
	
	/** 
	 * 根据文件名读取assets中的内容
	 * @param assetFileName
	 * @return
	 */
	public static String getAssetConfigs(Context context, String assetFileName) {
		// Stays null when the asset cannot be opened or read, which is how callers tell a failure
		// from an empty file.
		String result = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufReader = null;
		try {
			StringBuilder buffer = new StringBuilder();
			inputStreamReader = new InputStreamReader(
					context.getAssets().open(assetFileName));
			bufReader = new BufferedReader(inputStreamReader);
			String line;
			// readLine strips line endings and nothing puts them back, so lines are joined end to
			// end: an asset holding "a" and "b" on two lines returns "ab".
			while ((line = bufReader.readLine()) != null)
				buffer.append(line);
			result = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered reader also closes the wrapped reader. Closing in finally
			// releases the asset stream on the error path too.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	 
	/**
	 * 读取Assets文件属性
	 * @param context
	 * @param assetFileName
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Map<String, String> getAssetPropConfig(Context context, String assetFileName) {
		InputStreamReader inputStreamReader = null;
		BufferedReader bufReader = null;
		try {
			inputStreamReader = new InputStreamReader(context.getAssets().open(assetFileName));
			bufReader = new BufferedReader(inputStreamReader);
			// Properties parses key=value or key:value lines and skips lines starting with # or !.
			Properties properties = new Properties();
			Map<String, String> targetMap = null;
			properties.load(bufReader);
			targetMap = new HashMap<String, String>();
			for (Object obj : properties.stringPropertyNames()) {
				// Keys and values are trimmed. If two keys trim to the same text, the one met
				// first in the set's iteration is kept and later ones are dropped.
				String key = obj.toString().trim();
				String value = properties.getProperty(key).trim();
				if (!targetMap.containsKey(key)) {
					targetMap.put(key, value);
				}
			}
			return targetMap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when opening, parsing or building the map threw. An empty file gives an
		// empty map, not null.
		return null;
	}
	 
	/** 
	 * @Description: 根据key值获取META-DATA:value
	 * @param act
	 * @param key
	 * @return
	 */
	public static String getMetaData(Activity act, String key) {
		try {
			PackageManager pm = act.getPackageManager();
			if (pm != null) {
				// Without GET_META_DATA the returned ApplicationInfo would carry no metaData
				// bundle.
				ApplicationInfo appInfo = pm.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo == null) {
					return null;
				}
				if (appInfo.metaData == null) {
					return null;
				}
				// A missing info object, bundle or key each return null, so null means the entry
				// is absent rather than that an error occurred.
				if (!appInfo.metaData.containsKey(key)) {
					return null;
				}
				// Concatenating with an empty string turns any bundle value into text. An integer
				// meta-data 5 comes back as "5", and a key mapped to null comes back as the text
				// "null".
				return appInfo.metaData.get(key) + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Description: 根据key值获取META-DATA:value
	 * @return
	 */
	public static String getMetaData(Application context, String key) {
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				ApplicationInfo appInfo = pm.getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo == null) {
					return null;
				}
				if (appInfo.metaData == null) {
					return null;
				}
				if (!appInfo.metaData.containsKey(key)) {
					return null;
				}
				return appInfo.metaData.get(key) + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取META_INF目录下的属性文件
	 * @param META_INF_FileName
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Map<String, String> getMetaInfoPropConfig(Context context, String META_INF_FileName) {

		// The entry is looked up under "META-INF/" on the class path of the loader that loaded
		// this class.
		URL url = WFSDKTools.class.getClassLoader().getResource("META-INF/" + META_INF_FileName);
		if (url != null) {
			WFLogUtil.iT("", "read META-INF/" + META_INF_FileName);
			InputStreamReader inputStreamReader = null;
			BufferedReader bufReader = null;
			try {
				// getContent is cast straight to InputStream. Parsing and trimming then follow the
				// same rules as getAssetPropConfig.
				inputStreamReader = new InputStreamReader((InputStream) url.getContent());
				bufReader = new BufferedReader(inputStreamReader);
				Properties properties = new Properties();
				Map<String, String> tmpMap = null;
				properties.load(bufReader);
				tmpMap = new HashMap<String, String>();
				for (Object obj : properties.stringPropertyNames()) {
					String key = obj.toString().trim();
					String value = properties.getProperty(key).trim();
					if (!tmpMap.containsKey(key)) {
						tmpMap.put(key, value); 
					}
				} 
				return tmpMap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bufReader != null) {
					try {
						bufReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStreamReader != null) {
					try {
						inputStreamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// Null both when the entry is absent and when reading it failed.
		return null;
	}

	/**
	 * 获取META_INF目录下的属性文件内容
	 * @param META_INF_FileName
	 * @return
	 */
	public static String get_META_INF_Configs(Context context, String META_INF_FileName) {

		URL url = WFSDKTools.class.getClassLoader().getResource("META-INF/" + META_INF_FileName);
		if (url != null) {
			WFLogUtil.iT("", "read META-INF/" + META_INF_FileName);
			StringBuilder stringBuilder = new StringBuilder();
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((InputStream) url.getContent()))) {
				String line;
				while ((line = bufferedReader.readLine()) != null){
					stringBuilder.append(line);
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After an IOException, whatever was read so far is returned, possibly an empty
			// string. Only a missing entry yields null, and lines are joined without separators.
			return stringBuilder.toString();
		}

		return null;
	}
	
	/**
	 * 获取设备的MAC地址，取不到时返回"null"
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Activity context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Failure is signalled by the four-character string "null", never a null reference, so
		// callers must compare text.
		String macAddress = "null";
		if (info != null) {
			macAddress = info.getMacAddress();
			if (macAddress == null || macAddress.equals("")) {
				macAddress = "null";
			}
		}
		return macAddress;
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network this is null and the next call throws; the catch turns that
			// into false.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return null == s || s.trim().length() == 0;
	}

	public static WFIApplicationListener newApplicationInstance(String applicationListener) {
		try {
			if (null == applicationListener){
				return null;
			}else {
				// Needs an accessible no-argument constructor. A class that exists but does not
				// implement WFIApplicationListener fails the cast with a ClassCastException, which
				// these catches do not handle.
				return (WFIApplicationListener) Class.forName(applicationListener).newInstance();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Null for a null name, an unknown class, or a class that cannot be instantiated.
		return null;
	}
}
