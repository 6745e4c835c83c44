/* Part of the backend stand-in (see BackendServer): the Eltator log hosts (androidLog, error logs, media reports, event trace, heartbeat, the action receiver's report). */
package com.talvaro.backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LogEndpoints {

    /** The receiver's report path: a PluginConfig's reportUrl is url() + REPORT_PATH. */
    public static final String REPORT_PATH = "/dorvalor/report";

    /** What the heartbeat tells a user (by user id): absent = nothing, or dialog, user_logout, app_logout. */
    public final Map<String, String> playero = new ConcurrentHashMap<>();
    /** User ids whose heartbeat asks the SDK to skip the session. */
    public final Set<String> skipSession = Collections.synchronizedSet(new HashSet<String>());

    private final Set<String> installed = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> mediaInstalled = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> retained = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> orders = Collections.synchronizedSet(new HashSet<String>());

    void register(BackendServer server) {
        server.route("/androidLog.php#install", r -> {
            String appid = r.param("appid");
            if (appid == null || appid.isEmpty() || "0".equals(appid)) {
                return answer(0, "appid missing");
            }
            installed.add(appid + "|" + r.param("uuid"));
            return answer(1, "installed " + installed.size());
        });
        server.route("/log/sdkErrorLog.php", r -> {
            String msg = r.param("msg");
            return msg == null || msg.isEmpty() ? answer(0, "msg missing") : answer(1, "logged type " + r.param("type"));
        });
        server.route("/api/sdk_up_data.php", r -> media(r.param("do"), r));
        server.route("/sdk/event_trace", r -> {
            String code = r.param("code");
            return code == null || code.isEmpty() ? answer(0, "code missing") : answer(1, "event " + code);
        });
        server.route("/sdk/heart", r -> {
            String user = r.param("user_id");
            if (user == null || user.isEmpty()) {
                return answer(0, "user_id missing");
            }
            JSONObject out = answer(1, "alive");
            out.put("skipSession", skipSession.contains(user) ? 1 : 0);
            String action = playero.get(user);
            if (action != null) {
                out.put("playero", action);
                if ("dialog".equals(action)) {
                    JSONObject content = new JSONObject().put("nameFcm", "实名认证").put("userBack", "返回游戏");
                    out.put("wrapper", new JSONObject().put("antiOauthContent", content)
                            .put("msge", "亲爱的玩家 " + r.param("uname") + "，您今日的游戏时间已用完"));
                }
            }
            return out;
        });
        server.route(REPORT_PATH, r -> {
            String action = r.param("action");
            return action == null || action.isEmpty() ? answer(0, "action missing") : answer(1, "reported " + action);
        });
    }

    /** sdk_up_data: install once per device, game_reg once per user, retained once a day per user, pay actions once per order. */
    private Object media(String action, BackendServer.Request r) throws Exception {
        String ext = r.param("ext");
        if (ext == null || ext.isEmpty() || action == null) {
            return answer(0, "ext missing");
        }
        switch (action) {
            case "install":
                return mediaInstalled.add(ext) ? answer(1, "install") : answer(0, "already installed");
            case "game_reg":
                return registered.add(ext) ? answer(1, "registered") : answer(0, "already registered");
            case "retained":
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                return retained.add(ext + "|" + day) ? answer(1, "retained") : answer(0, "already retained today");
            case "getRegPayMon":
            case "getRegPayDay":
            case "gdtRegPayNums":
            case "getRegPayNumsDay":
                String money = r.param("money");
                if (money == null || Float.parseFloat(money) <= 0 || !orders.add(action + "|" + ext)) {
                    return answer(0, "order not counted");
                }
                JSONObject out = answer(1, action);
                if (action.startsWith("getRegPay")) {
                    out.put("data", new JSONObject().put("money", money));
                }
                return out;
            default:
                return answer(0, "unknown do " + action);
        }
    }

    private static JSONObject answer(int ret, String msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }
}
