/*
 * Robolectric tests of event reporting, using the app, server, callbacks, game() and await()
 * helpers from WfBackendSupport. An event is posted at once when the backend accepts it; otherwise
 * it is saved in the local event database, whose row count queued() returns. WFUploadEventRunable
 * drains that queue in batches, drops sessions past their age limit, and lets a run that overlaps
 * another send each event only once. Tests start runs either by advancing the main looper's clock
 * or by calling run() directly.
 */
package com.wf.sdk.dbevent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvaro.backend.BackendServer;
import com.wf.sdk.WFSDK;
import com.wf.sdk.WfBackendSupport;
import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WFEventsTest extends WfBackendSupport {

    private int queued() {
        // Counts the rows the database currently returns; 0 means nothing is waiting.
        return WFEventDaoDbImpl.getInstance(app).findAllEvents().length();
    }

    /** The game's init reports its events to the backend at once (event 1, init). */
    @Test
    public void initPostsEventsAtOnce() throws Exception {
        WFSDK.getInstance().initSDK(game());
        // Waits until init has reached the game and at least one event has reached the server.
        await(() -> callbacks.contains("init") && !server.wf.events.isEmpty());
        JSONObject event = server.wf.events.get(server.wf.events.size() - 1);
        // Field a3 carries the event id and a1 the session id.
        assertEquals(1, event.getInt("a3"));
        assertEquals(com.wf.sdk.WFApplication.sessionId, event.getString("a1"));
        assertEquals(0, queued());
    }

    /** Events the backend refuses wait in the queue; the upload task sends them in batches of 10 and deletes them. */
    @Test
    public void refusedEventsAreQueuedAndSentInBatches() throws Exception {
        WFSDK.getInstance().initSDK(game());
        await(() -> callbacks.contains("init") && !server.wf.events.isEmpty());
        // While this is false the server refuses events, so each submit below is saved to the
        // queue.
        server.wf.eventsInService = false;
        for (int i = 0; i < 12; i++) {
            // Twelve events with ids 500 to 511.
            WFSubmitExtraDataUtil.submitOrSaveData(500 + i);
        }
        await(() -> queued() >= 12);
        server.wf.eventsInService = true;
        int before = server.wf.events.size();
        // Advancing 3 minutes of looper time lets the scheduled upload run come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        await(() -> queued() == 0);
        assertEquals(12, server.wf.events.size() - before);
        java.util.List<BackendServer.Request> posts = server.receivedOn("/api/z/d");
        // Twelve events split into a batch of 10 and then a batch of 2, so the last post holds 2
        // and the one before it holds 10.
        assertEquals(2, new org.json.JSONArray(posts.get(posts.size() - 1).text()).length());
        assertEquals(10, new org.json.JSONArray(posts.get(posts.size() - 2).text()).length());
    }

    /** Sessions with events older than 7 days are purged before the upload; the rest is sent. */
    @Test
    public void oldSessionsArePurged() throws Exception {
        WFEventBean old = new WFEventBean();
        old.sid = "old-session";
        // 10 days old, which is past the 7-day limit, so this event's session should be purged.
        old.occur_time = System.currentTimeMillis() - Duration.ofDays(10).toMillis();
        old.event_data = new JSONObject().put("a3", 7).put("a1", "old-session").toString();
        WFEventDaoDbImpl.getInstance(app).addEvent(old);
        // A current event with a3 = 8 joins the old one in the queue, giving 2 rows.
        WFEventTool.setOlEvent(new JSONObject().put("a3", 8));
        assertEquals(2, queued());
        int before = server.wf.events.size();
        // Runs the upload directly on the test thread instead of waiting for the schedule.
        new WFUploadEventRunable(new android.os.Handler(Looper.getMainLooper()), app).run();
        await(() -> queued() == 0);
        assertEquals(1, server.wf.events.size() - before);
        // Only the current event reaches the server; the purged session's event is never posted.
        assertEquals(8, server.wf.events.get(before).getInt("a3"));
    }

    /** A run that fires while the last one still uploads (a slow network) waits for it: each queued event is sent once. */
    @Test
    public void overlappingRunsSendEachEventOnce() throws Exception {
        for (int i = 0; i < 12; i++) {
            WFEventTool.setOlEvent(new JSONObject().put("a3", 500 + i));
        }
        assertEquals(12, queued());
        // Each post is held for 500 ms before it is recorded and answered with resultCode 0, so
        // the second run below starts while the first is still uploading.
        server.route("/api/z/d", r -> {
            Thread.sleep(500);
            org.json.JSONArray array = new org.json.JSONArray(r.text());
            for (int i = 0; i < array.length(); i++) {
                server.wf.events.add(array.getJSONObject(i));
            }
            return new JSONObject().put("resultCode", 0).put("result", new JSONObject().put("time", 3));
        });
        int before = server.wf.events.size();
        WFUploadEventRunable task = new WFUploadEventRunable(new android.os.Handler(Looper.getMainLooper()), app);
        task.run();
        // Back-to-back runs overlap because the first run's post is still in the delayed route.
        task.run();
        await(() -> queued() == 0);
        // Exactly 12 arrive, so no event was sent twice.
        assertEquals(12, server.wf.events.size() - before);
    }
}
