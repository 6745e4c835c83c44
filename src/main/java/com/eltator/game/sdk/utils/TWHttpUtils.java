/*
 * Reads values from the application's manifest meta-data. Each getter fetches ApplicationInfo with
 * GET_META_DATA for the context's own package and looks the key up in its Bundle. Each getter has
 * its own fallbacks for a missing bundle, a missing key and a failed lookup, so callers compare
 * results against fixed values instead of checking for null.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class TWHttpUtils {

    public static int getIntFromMateData(Context tContext, String key) {
        // Results are -1 when the app has no meta-data bundle, 0 when the key is absent, and 1000
        // when the lookup throws. A caller testing for a real channel id such as 56 treats all
        // three as no match.
        int metaValue = -1;

        PackageManager pm = tContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(tContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (null != bundle) {
                metaValue = bundle.getInt(key, 0);

            }
        } catch (Exception e) {
        	metaValue = 1000;
		}

        return metaValue;
    }

    public static String getStringFromMateData(Context tContext, String key) {
        String metaValue = "";

        PackageManager pm = tContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(tContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (null != bundle) {
                // Concatenating with "" turns a missing key into the text "null", not an empty
                // string. Only a value that is itself an empty string is replaced by "1000".
                metaValue = bundle.get(key) + "";
                if (TextUtils.isEmpty(metaValue)){
                	metaValue = "1000";
                }

            }
        }  catch (Exception e) {
        	metaValue = "1000";
		}

        return metaValue;
    }
    
    public static boolean getBooleanFromMateData(Context tContext, String key) {
        boolean metaValue = false;

        PackageManager pm = tContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(tContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (null != bundle) {
                metaValue = bundle.getBoolean(key, false);

            }
        }  catch (Exception e) {
        	metaValue = false;
		}
        return metaValue;
    }
    public static Object getObjectFromMateData(Context tContext, String key) {

        PackageManager pm = tContext.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(tContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (null != bundle) {
            	return bundle.get(key);
            }
        }  catch (Exception e) {
		}
        // With no bundle, or when the lookup fails, this returns Boolean false rather than null.
        return false;
    }
}
