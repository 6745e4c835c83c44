/* Part of the backend stand-in (see BackendServer): the WF ad config (/z/16). */
package com.talvaro.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsEndpoints {

    /** One ad network the stand-in's ad admin has set up for every game. */
    public static class Network {
        final String name;
        final int priority;
        final int time;
        final boolean failing;

        Network(String name, int priority, int time, boolean failing) {
            this.name = name;
            this.priority = priority;
            this.time = time;
            this.failing = failing;
        }
    }

    /** The networks in the config (by default one: topon, priority 1, 2 plays a turn). */
    public final List<Network> networks = Collections.synchronizedList(new ArrayList<Network>());
    /** The game's place keys that have placements (by default "1" and "2"). */
    public final List<String> placeKeys = Collections.synchronizedList(new ArrayList<String>());
    /** Config requests still to refuse (resultCode 1), as when the ad service is down. */
    public volatile int refuse;

    public AdsEndpoints() {
        networks.add(new Network("topon", 1, 2, false));
        placeKeys.add("1");
        placeKeys.add("2");
    }

    /** Replaces the networks; a failing network's placement ids are marked so its ad loads fail. */
    public void setNetworks(Network... list) {
        networks.clear();
        Collections.addAll(networks, list);
    }

    public static Network network(String name, int priority, int time, boolean failing) {
        return new Network(name, priority, time, failing);
    }

    void register(BackendServer server) {
        // The body is the WF request JSON: a = app id, b = sub app id, c = channel, e = version code.
        server.route("/z/16", r -> {
            JSONObject in = r.json();
            String app = in.optString("a");
            if (refuse > 0 || app.isEmpty() || "0".equals(app)) {
                refuse = Math.max(0, refuse - 1);
                return new JSONObject().put("resultCode", 1).put("errMsg", "ad config unavailable for app " + app);
            }
            JSONArray result = new JSONArray();
            synchronized (networks) {
                for (Network n : networks) {
                    JSONObject item = new JSONObject().put("name", n.name)
                            .put("appId", n.name + "-app-" + app).put("appKey", n.name + "-key-" + app)
                            .put("priority", n.priority).put("time", n.time);
                    for (String key : placeKeys) {
                        String mark = n.failing ? "fail-" : "";
                        String place = n.name + "-" + app + "-" + key;
                        item.put("rewardedVideoPlaceId" + key, mark + "rv-" + place);
                        item.put("normalVideoPlaceId" + key, mark + "nv-" + place);
                    }
                    result.put(item);
                }
            }
            return new JSONObject().put("resultCode", 0).put("result", result);
        });
    }
}
