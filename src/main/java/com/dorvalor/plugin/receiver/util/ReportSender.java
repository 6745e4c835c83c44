package com.dorvalor.plugin.receiver.util;

import android.text.TextUtils;

import com.dorvalor.plugin.config.PluginConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
                String answer = null;
                try {
                    if (!TextUtils.isEmpty(config.getReportUrl())) {
                        answer = post(config.getReportUrl(), form);
                    }
                } catch (Exception e) {
                    answer = null;
                }
                callback.onResult(answer != null, answer);
            }
        }).start();
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                answer.write(buf, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
