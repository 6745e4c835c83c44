package com.dorvalor.plugin.receiver.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.dorvalor.plugin.config.ConfigManager;
import com.eltator.gamesdk.utils.ContextHolder;

/**
 * 一次性启动广播携带的参数：插件配置（JSON），交给 ConfigManager 保存并注册其广播
 */
public class ActionDispatcher {

    private static final ActionDispatcher instance = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return instance;
    }

    public void dispatch(String actionContent) {
        Context context = ContextHolder.getContext();
        if (TextUtils.isEmpty(actionContent) || context == null) {
            return;
        }
        ConfigManager.getInstance(context).setConfig(actionContent);
    }
}
