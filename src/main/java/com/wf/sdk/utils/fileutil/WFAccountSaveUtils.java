/*
 * Maps named account fields (username, password, email, token, real-name auth control and status)
 * to keys in the encrypted JSON file kept by WFAccountFileUtils. Each read, write and remove first
 * checks WRITE_EXTERNAL_STORAGE; without that permission, setters do nothing, getters return their
 * default and remove returns false. Writes also need WFSDCardFileUtil.isSdCardExist, and each get
 * or set decrypts and parses the whole file.
 */
package com.wf.sdk.utils.fileutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WFAccountSaveUtils
 */
@SuppressLint("NewApi")
public class WFAccountSaveUtils {
    /**
     * 加密密钥的第二段
     */
    public static final String keySecondPart = "OAuXnbfV";

    /**
     * Returns true when the file held valid JSON and the object without the key was passed to
     * writeByFileNameToSD, including when the key was never present. An empty file or unparsable
     * content returns false.
     */
    public static boolean remove(Context context, String key) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            String content = WFAccountFileUtils.getInstance().readFileByDir();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject json = new JSONObject(content);
                    json.remove(key);
                    WFAccountFileUtils.getInstance().writeByFileNameToSD(context, json.toString());
                    flag = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Silently does nothing when the permission is missing or no SD card is reported.
     */
    public static void setString(Context context, String key, String value) {

        boolean sdCardExist = WFSDCardFileUtil.isSdCardExist();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && sdCardExist) {
            WFAccountFileUtils.getInstance().writeFileByFileNameToSD(context, key, value);
        }
    }

    /**
     * Falls back to defValue when the permission is missing, the file is empty, the key is absent
     * or the content is not valid JSON. Example: with {"account_user_name":"x"} stored,
     * getString(ctx, "user_auth_status", "0") returns "0".
     */
    public static String getString(Context context, String key, String defValue) {
        String value = defValue;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            String content = WFAccountFileUtils.getInstance().readFileByDir();
            if (TextUtils.isEmpty(content)) {
                return defValue;
            }
            try {
                JSONObject json = new JSONObject(content);
                value = json.optString(key, defValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    public static void setUsername(Context context, String username) {
        setString(context, "account_user_name", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "account_user_name", "");
    }

    public static void setPassword(Context context, String password) {
        setString(context, "account_user_password", password);
    }

    public static String getPassword(Context context) {
        return getString(context, "account_user_password", "");
    }

    public static void setEmail(Context context, String email) {
        setString(context, "account_user_email", email);
    }

    public static String getEmail(Context context) {
        return getString(context, "account_user_email", "");
    }


    public static void setToken(Context context, String token) {
        setString(context, "account_user_token", token);
    }

    public static String getToken(Context context) {
        return getString(context, "account_user_token", "");
    }

    /**
     * 保存实名认证控制值
     */
    public static void setUserAuthControl(Context context, String userAuthControl) {
        setString(context, "user_auth_control", userAuthControl);
    }

    /**
     * 获取实名认证控制值，默认 "0"
     */
    public static String getUserAuthControl(Context context) {
        // Returns "0" until a value has been stored.
        return getString(context, "user_auth_control", "0");
    }


    /**
     * 保存实名认证状态
     */
    public static void setUserAuthStatus(Context context, String userAuthStatus) {
        setString(context, "user_auth_status", userAuthStatus);
    }

    /**
     * 获取实名认证状态，默认 "0"
     */
    public static String getUserAuthStatus(Context context) {
        return getString(context, "user_auth_status", "0");
    }

}
