/*
 * Wraps one private SharedPreferences file chosen by name; each write uses commit, so the change
 * is on disk before the setter returns.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的SharedPreferences
 */
public class WFPreferencesHelper {
    private SharedPreferences preferences;

    public WFPreferencesHelper(Context context, String name) {
        // The name picks the file, so two helpers given the same name share the same data.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
