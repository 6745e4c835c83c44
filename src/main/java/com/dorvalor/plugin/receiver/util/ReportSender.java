package com.dorvalor.plugin.receiver.util;

import android.text.TextUtils;

import com.dorvalor.plugin.config.PluginConfig;
import com.eltator.reportbus.ReportBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把广播上报到配置的 reportUrl（表单 POST，后台线程）
 */
public class ReportSender {

    public interface Callback {
        /** 补充上报字段 */
        void fill(Map<String, String> form);

        /** ok：服务端返回 200 */
        void onResult(boolean ok, String answer);
    }

    public static void send(final PluginConfig config, String action, String ie, final Callback callback) {
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("action", action == null ? "" : action);
        form.put("ie", ie == null ? "" : ie);
        callback.fill(form);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = TextUtils.isEmpty(config.getReportUrl()) ? null : ReportBus.post(config.getReportUrl(), form);
                callback.onResult(answer != null, answer);
            }
        }).start();
    }
}
