package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.wf.sdk.WFSDK;
import com.wf.sdk.WfBackendSupport;
import com.wf.sdk.obj.WFSDKParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class WFCrashTest extends WfBackendSupport {
    private Thread.UncaughtExceptionHandler previous;

    @Override
    protected void params(WFSDKParams p) {
        p.put("openCrash", "1");
        // With no handler before it, WFCrash reports and leaves the process alive.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private String pending() {
        return app.getSharedPreferences("error_log", Context.MODE_PRIVATE).getString("error_msg", "");
    }

    /** An uncaught exception in the game is kept in prefs, posted, and cleared once the server took it. */
    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        await(() -> server.wf.crashReports.size() == 1 && pending().isEmpty());
        JSONObject report = server.wf.crashReports.get(0);
        assertEquals("java.lang.IllegalStateException", report.getString("e4"));
        assertEquals("ck", report.getString("e8"));
        assertEquals(com.wf.sdk.WFApplication.sessionId, report.getString("a1"));
    }

    /** Reports left unsent by an earlier run are posted at the next start. */
    @Test
    public void unsentReportsArePostedAtNextStart() throws Exception {
        app.getSharedPreferences("error_log", Context.MODE_PRIVATE).edit().putString("error_msg",
                "2026/01/01 10:00:00--[{\"v\":1,\"a1\":\"earlier\",\"e4\":\"java.lang.NullPointerException\"}]").commit();
        java.lang.reflect.Field f = WFCrash.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        WFSDK.getInstance().onAppCreate(app);
        await(() -> server.wf.crashReports.size() == 1 && pending().isEmpty());
        assertEquals("earlier", server.wf.crashReports.get(0).getString("a1"));
    }

    /** The game's own report (cpSaveCrashInfo) is posted with its fields. */
    @Test
    public void gameReportIsPosted() throws Exception {
        WFCrash.getInstance().cpSaveCrashInfo(game(), new JSONObject().put("content", "stack").put("error_line_number", 12));
        await(() -> server.wf.crashReports.size() == 1);
        JSONObject report = server.wf.crashReports.get(0);
        assertEquals("LuaException", report.getString("e4"));
        assertEquals("samplegames", report.getString("tags"));
        assertEquals("stack", report.getString("e6"));
    }

    /** A report the host takes but never answers is kept for the next start: the post gives up. */
    @Test
    public void unansweredReportIsKeptForTheNextStart() throws Exception {
        CountDownLatch never = new CountDownLatch(1);
        server.route("/api/z/e", r -> {
            never.await();
            return "";
        });
        try {
            WFCrash.getInstance().cpSaveCrashInfo(game(), new JSONObject().put("content", "stack"));
            await(() -> pending().contains("stack"));
        } finally {
            never.countDown();
        }
    }
}
