package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Resource lookup by name and the saved account values.
 */
public class TwUtils {

    /**
     * The id of resource name of the given type ("layout", "id", "string"...) in the app package,
     * 0 if there is none.
     */
    public static int addRInfo(String type, String name) {
        Context context = ContextHolder.getContext() != null ? ContextHolder.getContext() : TwBaseInfo.gContext;
        return addRInfo(context, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return (Boolean) SPUtils.get(context, key, false);
    }

    /** A null value removes the key. */
    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    /**
     * Parses the old saved account list, a JSON array of one-key objects {"account":"password"}.
     */
    public static List<LoginInfo> getLoginInfo(Context context, String listStr) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        if (TextUtils.isEmpty(listStr)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(listStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String account = keys.next();
                    LoginInfo info = new LoginInfo();
                    info.setU(account);
                    info.setP(item.optString(account));
                    list.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
