package com.dorvalor.plugin.receiver;

import android.content.BroadcastReceiver;
import android.util.Log;

import com.dorvalor.plugin.config.PluginConfig;
import com.dorvalor.plugin.receiver.util.ReportSender;

import java.util.Map;

/**
 * 一次广播上报：补上 appid 与版本，并让广播保持到上报结束
 */
public class ActionReceiverImpl implements ReportSender.Callback {

    private final String ver;
    private final String action;
    private final String appId;
    private final BroadcastReceiver.PendingResult pendingResult;

    public ActionReceiverImpl(ActionReceiver receiver, String ver, PluginConfig config, String action, String appId) {
        this.ver = ver;
        this.action = action;
        this.appId = appId;
        this.pendingResult = receiver.goAsync();
    }

    @Override
    public void fill(Map<String, String> form) {
        form.put("appid", appId == null ? "" : appId);
        form.put("ver", ver == null ? "" : ver);
    }

    @Override
    public void onResult(boolean ok, String answer) {
        Log.i(ActionReceiver.TAG, "report " + action + (ok ? " sent: " + answer : " failed"));
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }
}
