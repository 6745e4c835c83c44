/* Part of the backend stand-in (see BackendServer): the WF backend behind OL_HOST (events, crash reports, update, activities, login, order, role data, ads config, anti-addiction, terms). */
package com.talvaro.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WfEndpoints {

    /** Events received (each element of the posted arrays), crash reports, role data. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> crashReports = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    /** The upload interval (minutes) the event endpoint tells the SDK. */
    public int eventIntervalMinutes = 3;
    /** While false the event endpoint is out of service (answers resultCode -1 and keeps nothing). */
    public boolean eventsInService = true;
    /** The current terms version (/z/s/2). */
    public int termsVersion = 1;

    private BackendServer server;
    private int latestVersionCode;
    private int updateType;
    private int downloadType;
    private byte[] apk;
    private final Map<String, JSONObject> activities = new LinkedHashMap<>();

    /** Publishes a new app version: update checks from a lower version code get it. */
    public synchronized void release(int versionCode, int uType, int dType) {
        latestVersionCode = versionCode;
        updateType = uType;
        downloadType = dType;
        apk = ("APK of version " + versionCode).getBytes(StandardCharsets.UTF_8);
    }

    /** The URL of the published APK file. */
    public String apkUrl() {
        return server.url() + "/wf/game.apk";
    }

    /** Opens an activity; the list endpoint returns it with its page URL on this server. */
    public synchronized void openActivity(String id, String name, String styleId) throws Exception {
        activities.put(id, new JSONObject().put("activityId", id).put("activityName", name)
                .put("styleId", styleId).put("activityUrl", server.url() + "/wf/" + id + "/activity"));
    }

    void register(BackendServer server) {
        this.server = server;
        // event upload (WFConstants.EventUrl): a JSON array of events
        server.route("/api/z/d", r -> {
            JSONArray array = new JSONArray(r.text());
            if (!eventsInService) {
                return new JSONObject().put("resultCode", -1).put("errMsg", "out of service");
            }
            for (int i = 0; i < array.length(); i++) {
                if (!array.getJSONObject(i).has("a3")) {
                    return new JSONObject().put("resultCode", -1).put("errMsg", "event " + i + " has no type");
                }
            }
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
            return new JSONObject().put("resultCode", 0).put("result", new JSONObject().put("time", eventIntervalMinutes));
        });
        // crash reports (WFConstants.getEvent_Url() + "/api/z/e?v=1")
        server.route("/api/z/e", r -> {
            JSONObject report = r.json();
            if (!report.has("e4") || !report.has("a1")) {
                return new JSONObject().put("code", "1").put("msg", "no exception class or session");
            }
            crashReports.add(report);
            return new JSONObject().put("code", "0");
        });
        // update check: {a, b, c, d: versionCode, e}
        server.route("/login/init/updateMsg", r -> {
            int versionCode = r.json().optInt("d");
            synchronized (this) {
                if (apk == null || versionCode >= latestVersionCode) {
                    return new JSONObject().put("code", 1).put("msg", "no update");
                }
                return new JSONObject().put("code", 0).put("data", new JSONObject()
                        .put("uType", updateType).put("url", apkUrl()).put("dType", downloadType));
            }
        });
        server.route("/wf/game.apk", r -> {
            synchronized (this) {
                return apk == null ? new byte[0] : apk;
            }
        });
        // activities list: {a, b, d, e: activity id or ""}
        server.route("/login/init/activities", r -> {
            synchronized (this) {
                return new JSONObject().put("code", 0).put("data", new JSONArray(activities.values()));
            }
        });
        server.route("/activity", r -> "<html><body>activity " + r.path + "</body></html>");
        // role data: {v, version, role}
        server.route("/z/0", r -> {
            JSONObject role = r.json().getJSONObject("role");
            roles.add(role);
            return new JSONObject().put("resultCode", 0);
        });
        // terms version: {v, a, b, d}
        server.route("/z/s/2", r -> new JSONObject().put("a", 1).put("b", termsVersion));
    }
}
