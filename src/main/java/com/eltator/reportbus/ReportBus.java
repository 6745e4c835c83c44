/*
 * Sends form-encoded HTTP reports on one background thread. Events go to the event trace URL, and
 * while online a main-thread Handler posts a heartbeat to the heart URL every HEART_INTERVAL. Each
 * report starts from params(), which merges game parameters with OAID, user, session and
 * wall-clock time. A 200 answer goes to the observers on the main thread. Until an init succeeds
 * and driver is set, send drops events and the heartbeat stops at once.
 */
package com.eltator.reportbus;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据上报总线：事件发往 EVENT_TRACE；onLine 与 offLine 之间按固定间隔向 HEART 发心跳，
 * 每次返回交给所有观察者的 onHeartArrived（主线程）。每条上报带游戏公共参数、OAID、用户与会话。
 * 跳过会话时会话为空；否则会话在 sessionTime 毫秒无上报后过期，下次上报换新会话。
 */
public class ReportBus {

    /**
     * 初始化结果
     */
    public interface InitCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /** 心跳间隔，毫秒 */
    public static final long HEART_INTERVAL = 60 * 1000L;

    /**
     * Null until init passes its checks; send and the heartbeat both test it.
     */
    private static BusDriver driver;
    private static IGameParam gameParam;
    private static String oaid = "";
    private static String userId = "";
    private static String userName = "";
    private static boolean skipSession = true;
    private static long sessionTime = 60000L;
    /**
     * Null means the next session() call starts a new id.
     */
    private static String sessionId;
    private static long lastActive;
    /**
     * elapsedRealtime of the last event of any kind; 0 means none has been sent yet, which makes
     * the first interval 0.
     */
    private static long lastEvent;
    private static boolean online;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main thread can iterate while addBusObserver or init change the list.
     */
    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    /** 发送失败、等待重发的事件（skipMemoryCache 为 false 时） */
    private static final List<Map<String, String>> cache = new ArrayList<>();
    /**
     * One thread runs the posts one at a time, in the order they were submitted.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private static final Runnable heart = new Runnable() {
        @Override
        public void run() {
            // Returning before postDelayed ends the chain, so only a later onLine restarts it.
            if (!online || driver == null) {
                return;
            }
            // Built on the main thread at tick time; calling session() here also counts each beat
            // as activity for session expiry.
            final Map<String, String> form = params();
            final String url = driver.getUrlConfig().getHeartUrl();
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    final String answer = post(url, form);
                    Logger.i("heart answer: " + answer);
                    // A null answer (non-200 or failure) is only logged; heartbeats are never
                    // cached or retried.
                    if (answer != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (IReportObserver observer : observers) {
                                    observer.onHeartArrived(answer);
                                }
                            }
                        });
                    }
                }
            });
            // The next tick is scheduled at a fixed pace, whether or not this post has finished.
            handler.postDelayed(this, HEART_INTERVAL);
        }
    };

    /**
     * 用新的配置建立总线；之前的观察者一并清除，用户与心跳状态保留
     */
    public static void init(Context context, BusDriver busDriver, InitCallback callback) {
        // callback is used without a null check, so it must be non-null; on failure no field
        // changes.
        if (context == null || busDriver == null || busDriver.getUrlConfig() == null
                || TextUtils.isEmpty(busDriver.getUrlConfig().getEventTraceUrl())
                || TextUtils.isEmpty(busDriver.getUrlConfig().getHeartUrl())) {
            callback.onFailure("ReportBus init failed: context, driver or urls missing");
            return;
        }
        Inspector.getInspector().setApplication((Application) context.getApplicationContext());
        driver = busDriver;
        Logger.setDebug(busDriver.isDebug());
        // Applies the driver's flag; when the flag is set, this also clears any current session
        // id.
        skipSession(busDriver.isSkipSession());
        // Observers added earlier are dropped, so addBusObserver has to run after init.
        observers.clear();
        callback.onSuccess();
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static void setOaid(String id) {
        oaid = id == null ? "" : id;
    }

    /**
     * Synchronized with session(), so clearing the id cannot interleave with creating one.
     */
    public static synchronized void skipSession(boolean skip) {
        skipSession = skip;
        if (skip) {
            sessionId = null;
        }
    }

    public static synchronized void setSessionTime(long ms) {
        sessionTime = ms;
    }

    public static void addBusObserver(IReportObserver observer) {
        // A null observer, or one equal to an observer already held, is ignored, so each is
        // notified once per answer.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void setUserUniqueId(String id, String uname) {
        userId = id == null ? "" : id;
        userName = uname == null ? "" : uname;
    }

    /**
     * 开始心跳：立即发一次，之后每 HEART_INTERVAL 一次
     */
    public static void onLine() {
        online = true;
        // Removing first keeps a single heartbeat chain when onLine is called twice; the first
        // beat runs on the next main-loop pass.
        handler.removeCallbacks(heart);
        handler.post(heart);
    }

    public static void offLine() {
        online = false;
        // A beat already handed to sender still posts, and its answer still reaches the observers.
        handler.removeCallbacks(heart);
    }

    public static void onBus(String code) {
        onBus(code, null);
    }

    public static void onBus(String code, JSONObject params) {
        send(code, params, "event");
    }

    /**
     * 带上距上一条上报的间隔（毫秒）
     */
    public static void onIntervalBus(String code, JSONObject params) {
        send(code, params, "interval");
    }

    public static void onPurchase(String purchaseId, JSONObject params) {
        send(purchaseId, params, "purchase");
    }

    /**
     * Example with sessionTime 60000: last use at 1,000,000 ms and a call at 1,070,000 gives a gap
     * of 70000, so a new UUID starts. A gap of exactly 60000 keeps the old id.
     */
    private static synchronized String session() {
        if (skipSession) {
            return "";
        }
        long now = SystemClock.elapsedRealtime();
        if (sessionId == null || now - lastActive > sessionTime) {
            sessionId = UUID.randomUUID().toString();
        }
        lastActive = now;
        return sessionId;
    }

    private static Map<String, String> params() {
        Map<String, String> form = new HashMap<>();
        if (gameParam != null && gameParam.getGameParams() != null) {
            // Game parameters go in first, so the fixed keys below overwrite any of the same name.
            form.putAll(gameParam.getGameParams());
        }
        form.put("oaid", oaid);
        form.put("user_id", userId);
        form.put("uname", userName);
        form.put("session_id", session());
        form.put("time", String.valueOf(System.currentTimeMillis()));
        return form;
    }

    private static void send(String code, JSONObject params, String kind) {
        if (driver == null) {
            Logger.i("ReportBus not initialised, dropped " + code);
            return;
        }
        final Map<String, String> form = params();
        // Set after params(), so these keys overwrite any game parameter of the same name; null
        // params are sent as "{}".
        form.put("code", code);
        form.put("data", params == null ? "{}" : params.toString());
        form.put("kind", kind);
        long now = SystemClock.elapsedRealtime();
        if ("interval".equals(kind)) {
            // Example: a last event at 5000 ms and now at 8000 gives "3000", and the first event
            // ever gives "0". Every kind updates lastEvent, not only interval.
            form.put("interval", String.valueOf(lastEvent == 0 ? 0 : now - lastEvent));
        }
        lastEvent = now;
        final String url = driver.getUrlConfig().getEventTraceUrl();
        // Captured now along with url, so a later init that swaps the driver does not change how
        // this event is handled.
        final boolean keep = !driver.isSkipMemoryCache();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Earlier failures are copied out and the cache is cleared, then this event goes
                // last, so resends keep their order ahead of the new one. Each failure is put back
                // when keep is set and waits for the next send.
                List<Map<String, String>> pending = new ArrayList<>(cache);
                cache.clear();
                pending.add(form);
                for (Map<String, String> event : pending) {
                    final String answer = post(url, event);
                    if (answer == null) {
                        if (keep) {
                            cache.add(event);
                        }
                        continue;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IReportObserver observer : observers) {
                                observer.onDataArrived(answer);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 表单 POST，返回 200 的响应体，否则 null
     */
    public static String post(String url, Map<String, String> form) {
        // Any exception or non-200 code gives null, and callers treat null as failure.
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries go out in the map's iteration order, joined by '&'; null values are sent as
            // empty strings.
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only exactly 200 counts; any other code, other 2xx codes included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.i(url + " answered " + conn.getResponseCode());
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
        } catch (Exception e) {
            Logger.i(url + " failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
