/*
 * A lazily created singleton that reads two asset property files: a plugin table that maps type
 * numbers to class names, and the SDK parameter file. isSupportPlugin loads the table on first use
 * through the WFSDK application, and initPlugin builds the mapped class by reflection through its
 * Activity constructor, using WFSDK's current context. getSDKParams reads its file again on every
 * call and returns a new WFSDKParams each time. getMetaData returns the manifest meta-data bundle,
 * or null when the lookup throws.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：assets中的插件表(类型=类名)和SDK参数
 */
public class WFPluginFactory {
    private static final String TAG = WFPluginFactory.class.getSimpleName();
    // SDK参数文件
    private static final String SDK_PARAMS_FILE = "wf_sdk_params.properties";
    // 插件表：1用户 2支付 4分享 7应用事件
    private static final String PLUGIN_FILE = "wf_plugins.properties";
    private static WFPluginFactory instance;
    private Map<String, String> supportedPlugins;

    private WFPluginFactory() {
    }

    public static WFPluginFactory getInstance() {
        if (instance == null) {
            instance = new WFPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        supportedPlugins = WFSDKTools.getAssetPropConfig(context, PLUGIN_FILE);
        // A missing or unreadable table becomes an empty map, so isSupportPlugin returns false for
        // every type instead of failing on null.
        if (supportedPlugins == null) {
            supportedPlugins = new HashMap<String, String>();
        }
        WFLogUtil.iT(TAG, "plugins:" + supportedPlugins);
    }

    public WFSDKParams getSDKParams(Context context) {
        if (context == null) {
            // A null context falls back to the WFSDK application; if that is also null, the result
            // is a WFSDKParams built with its no-argument constructor.
            context = WFSDK.getInstance().getApplication();
        }
        if (context == null) {
            return new WFSDKParams();
        }
        return new WFSDKParams(WFSDKTools.getAssetPropConfig(context, SDK_PARAMS_FILE));
    }

    public Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSupportPlugin(int type) {
        if (supportedPlugins == null) {
            loadPluginInfo(WFSDK.getInstance().getApplication());
        }
        // Table keys are strings, so type 2 is looked up as "2".
        return supportedPlugins.containsKey(type + "");
    }

    /**
     * 按插件表创建插件，未配置时为null(模拟模式)
     */
    public Object initPlugin(int type) {
        if (!isSupportPlugin(type)) {
            WFLogUtil.iT(TAG, "no plugin of type " + type);
            return null;
        }
        // Returns null when loadObject cannot find the class or its constructor, which is the same
        // result as an unconfigured type.
        return loadObject(supportedPlugins.get(type + ""), WFSDK.getInstance().getContext());
    }

    public Object loadObject(String className, Activity activity) {
        try {
            // getConstructor matches only a public constructor that takes exactly one Activity;
            // any reflection failure is logged and ends as null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "load " + className + " failed: " + e);
        }
        return null;
    }
}
