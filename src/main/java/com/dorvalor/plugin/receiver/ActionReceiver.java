package com.dorvalor.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvalor.plugin.config.ConfigManager;
import com.dorvalor.plugin.config.PluginConfig;
import com.dorvalor.plugin.receiver.dispatch.ActionDispatcher;
import com.dorvalor.plugin.receiver.util.ConnectivityChecker;
import com.dorvalor.plugin.receiver.util.ReportSender;

import java.util.List;

/**
 * 外部广播监听类
 *
 */
public class ActionReceiver extends BroadcastReceiver {

    public static final String TAG = ActionReceiver.class.getSimpleName();

    /**
     * 接收到广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("one.start.action".equals(action)) { //一次性启动的参数广播
            String actionContent = intent.getStringExtra(action);
            ActionDispatcher.getInstance().dispatch(actionContent);
            return;
        }
        PluginConfig config = ConfigManager.getInstance(context).getConfig();
        if (config == null) {
            return;
        }
        if (ConnectivityChecker.isWifi(context) && config.getWifiReportMode() == 0) {
            return;
        }
        List<String> filters = config.getActionFilters();
        if (filters == null || filters.size() <= 0) {
            return;
        }
        if (!filters.contains(intent.getAction())) { //过滤器不符合 直接返回
            return;
        }
        try {
            handleAction(intent, config);
        } catch (Throwable t) {
        }
    }

    private void handleAction(Intent intent, PluginConfig config) {
        String appId = intent.getStringExtra(config.getAppIdKey());
        String ver = intent.getStringExtra(config.getVersionKey());
        String ie = intent.getStringExtra(config.getIeKey());
        String action = intent.getStringExtra(config.getActionKey());
        intent.getStringExtra(config.getNonceKey());

        ReportSender.send(config, action, ie,
                new ActionReceiverImpl(this, ver, config, action, appId));
    }

}
