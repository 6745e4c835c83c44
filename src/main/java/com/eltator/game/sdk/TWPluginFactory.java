package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel SDK params and the application meta-data.
 */
public class TWPluginFactory {

    private static TWPluginFactory instance;

    private TWPluginFactory() {
    }

    public static TWPluginFactory getInstance() {
        if (instance == null) {
            instance = new TWPluginFactory();
        }
        return instance;
    }

    public TWSDKParams getSDKParams(Context context) {
        return new TWSDKParams();
    }

    /**
     * Never null: an empty bundle when the application has no meta-data.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
