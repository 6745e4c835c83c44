/*
 * Application subclass that forwards attachBaseContext, onCreate and onConfigurationChanged to the
 * WFSDK singleton, each after the framework's super call. It creates the ConfigManager instance
 * only once WFSDK's onAppCreate has run.
 */
package com.wf.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvalor.plugin.config.ConfigManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏的Application：把生命周期交给WFSDK(加载配置和插件表、记录启动时间、初始化crash)
 */
public class WFApplication extends Application {
    // 本次启动的会话ID
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
    // 会话内事件序号
    public static AtomicInteger sid_index = new AtomicInteger(0);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when WFSDK receives it.
        WFSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WFSDK.getInstance().onAppCreate(this);
        ConfigManager.getInstance(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
