package com.dorvalor.plugin.config;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorvalor.plugin.receiver.ActionReceiver;
import com.google.gson.Gson;

/**
 * 插件配置：保存在 SharedPreferences，收到新配置时为其中的广播注册 ActionReceiver
 */
public class ConfigManager {

    private static final String SP_NAME = "dorvalor_plugin";
    private static final String SP_CONFIG = "config";
    private static ConfigManager instance;
    private Context context;
    private ActionReceiver receiver;

    private ConfigManager(Context context) {
        this.context = context;
        register(getConfig());
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 没有配置时为 null
     */
    public PluginConfig getConfig() {
        String text = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_CONFIG, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new Gson().fromJson(text, PluginConfig.class);
        } catch (Exception e) {
            Log.i(ActionReceiver.TAG, "bad config: " + e);
            return null;
        }
    }

    /**
     * 保存新配置（JSON），并按其广播过滤重新注册
     */
    public synchronized void setConfig(String json) {
        PluginConfig config;
        try {
            config = new Gson().fromJson(json, PluginConfig.class);
        } catch (Exception e) {
            Log.i(ActionReceiver.TAG, "bad config: " + e);
            return;
        }
        if (config == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_CONFIG, json).apply();
        register(config);
    }

    private void register(PluginConfig config) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
        if (config == null || config.getActionFilters() == null || config.getActionFilters().isEmpty()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : config.getActionFilters()) {
            filter.addAction(action);
        }
        receiver = new ActionReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
