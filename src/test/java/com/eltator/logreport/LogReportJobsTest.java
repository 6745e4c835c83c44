/*
 * Robolectric tests for the SDK's reporting jobs: the install report flagged in SPUtils.INIT,
 * crash logs saved on an uncaught exception and uploaded at the next start, event traces and
 * heartbeats with their session id, media actions recorded in GDTAction, error logs for a failed
 * login or order, and a broadcast receiver configured by one.start.action. Each test checks the
 * requests the backend server object received per path, and field gathers one parameter across
 * them. params clears the default uncaught-exception handler, and restoreHandler puts it back
 * after each test. GDTAction's static action list is emptied before each test.
 */
package com.eltator.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.qq.gdt.action.GDTAction;
import com.talvaro.backend.BackendServer;
import com.talvaro.backend.LogEndpoints;
import com.talvaro.billing.Billing;
import com.wf.sdk.EltatorChannelSupport;
import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFSDKParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: log reports, the event and heartbeat bus, crash logs, media reports and the action receiver. */
@RunWith(RobolectricTestRunner.class)
public class LogReportJobsTest extends EltatorChannelSupport {

    /**
     * Holds the default handler seen when params ran, so restoreHandler can put it back after each
     * test.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Saves the current default uncaught-exception handler, then clears it before the SDK is
     * prepared.
     */
    @Override
    protected void params(WFSDKParams p) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Before
    public void reset() {
        // GDTAction.actions is static and would otherwise keep actions from earlier tests, skewing
        // the media counts.
        GDTAction.actions.clear();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due, such
     * as heartbeat timers.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Collects the named parameter from every request on path, in the order received, so indexOf
     * on the result matches the index in receivedOn.
     */
    private List<String> field(String path, String name) {
        List<String> out = new ArrayList<>();
        for (BackendServer.Request r : server.receivedOn(path)) {
            out.add(r.param(name));
        }
        return out;
    }

    /**
     * Counts the androidLog.php requests whose action is init.
     */
    private int installs() {
        return java.util.Collections.frequency(field("/androidLog.php", "action"), "init");
    }

    @Test
    public void installIsReportedAtEachStartUntilAccepted() throws Exception {
        // the first start reported to the default host, which is not reachable here
        game = initGame();
        // INIT starts false and turns true once an install report is accepted, as the wait below
        // shows.
        assertFalse((boolean) SPUtils.get(app, SPUtils.INIT, false));
        WFSDK.getInstance().onAppCreate(app);
        until(() -> (boolean) SPUtils.get(app, SPUtils.INIT, false));
        assertTrue(field("/androidLog.php", "appid").contains("1001"));
        int sent = installs();
        // A second onAppCreate after acceptance must send no new init. The 300 ms sleep gives a
        // background send time to show up if one were made.
        WFSDK.getInstance().onAppCreate(app);
        Thread.sleep(300);
        assertEquals(sent, installs());
    }

    @Test
    public void crashIsKeptThenUploadedAtTheNextCreateAndDeleted() throws Exception {
        // The exception escapes on its own thread; afterwards the crash text and ERRORLOGTIME are
        // both stored before the game starts.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("IllegalStateException: boom"));
        String time = (String) SPUtils.get(app, "ERRORLOGTIME", "");
        // Starting the game uploads the log as type 3 with the saved error_time, then empties it.
        game = initGame();
        until(() -> TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty());
        BackendServer.Request upload = server.receivedOn("/log/sdkErrorLog.php").get(0);
        assertEquals("3", upload.param("type"));
        assertEquals(time, upload.param("error_time"));
        // The uploaded message keeps the exception line followed by "\n\t \nat " before the stack
        // frames.
        assertTrue(upload.param("msg").contains("IllegalStateException: boom\n\t \nat "));
    }

    @Test
    public void eventsThenTheHeartbeatOfTheLoggedInUserAndItsActions() throws Exception {
        loggedIn("beat01");
        later(2);
        until(() -> field("/sdk/event_trace", "code").contains("9"));
        until(() -> !server.receivedOn("/sdk/heart").isEmpty());
        BackendServer.Request beat = server.receivedOn("/sdk/heart").get(0);
        assertEquals("beat01", beat.param("uname"));
        assertEquals("1001", beat.param("appid"));
        String uid = beat.param("user_id");

        // playero maps the user id to the answer the next heartbeat receives. "dialog" opens the
        // anti-addiction notice naming the user within the next 60 s.
        server.log.playero.put(uid, "dialog");
        later(60);
        Fragment notice = fragment("antiOauthNoticeDialog");
        assertTrue(((TextView) view(notice, "eltator_txt_authentication_content")).getText().toString().contains("beat01"));

        // "user_logout" logs the game out with the account-abnormal toast, after which no
        // heartbeat is sent over 180 s.
        server.log.playero.put(uid, "user_logout");
        later(60);
        until(() -> log().contains("onLogout"));
        assertEquals("亲爱的玩家，您好！账号异常，如有需要请联系客服", ShadowToast.getTextOfLatestToast());
        int beats = server.receivedOn("/sdk/heart").size();
        later(180);
        Thread.sleep(300);
        assertEquals(beats, server.receivedOn("/sdk/heart").size());
    }

    @Test
    public void heartbeatAnswersAppLogoutAndSkipSession() throws Exception {
        loggedIn("beat02");
        until(() -> !server.receivedOn("/sdk/heart").isEmpty());
        String uid = server.receivedOn("/sdk/heart").get(0).param("user_id");
        // a session of 120 s is kept, then skipped once a heartbeat says so
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 120000));
        until(() -> server.receivedOn("/sdk/heart").size() >= 2);
        LogReportUtils.getDefault().onReport("20", null);
        until(() -> field("/sdk/event_trace", "code").contains("20"));
        // The second heartbeat's session id is non-empty and matches the one on the latest event
        // trace, so both use the same session.
        String session = server.receivedOn("/sdk/heart").get(1).param("session_id");
        assertFalse(session.isEmpty());
        assertEquals(session, server.receivedOn("/sdk/event_trace").get(server.receivedOn("/sdk/event_trace").size() - 1).param("session_id"));
        // With skipSession and app_logout, the toast shows, and the process exit is queued 6 s
        // ahead as the next looper task. The test checks its time without running it.
        server.log.skipSession.add(uid);
        server.log.playero.put(uid, "app_logout");
        later(60);
        await(() -> "亲爱的玩家，您好！账号异常，如有需要请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // the process ends 6 s later: the exit is the next task, not run here
        assertEquals(6000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - android.os.SystemClock.uptimeMillis());
        LogReportUtils.getDefault().onReport("30", null);
        await(() -> field("/sdk/event_trace", "code").contains("30"));
        // After the skip, a new event carries an empty session_id.
        assertEquals("", server.receivedOn("/sdk/event_trace").get(server.receivedOn("/sdk/event_trace").size() - 1).param("session_id"));
    }

    @Test
    public void sessionExpiresAfterTheSessionTimeWithoutReports() throws Exception {
        game = initGame();
        // The session time is 120000 ms. Reports come after gaps of 0 s, 100 s and 121 s: the 100
        // s gap keeps the first session id, while 121 s exceeds 120 s and the third report gets a
        // new id.
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 120000));
        String[] codes = {"20", "30", "40"};
        int[] gaps = {0, 100, 121};
        List<String> sessions = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            later(gaps[i]);
            LogReportUtils.getDefault().onIntervalReport(codes[i]);
            String code = codes[i];
            await(() -> field("/sdk/event_trace", "code").contains(code));
            sessions.add(server.receivedOn("/sdk/event_trace").get(server.receivedOn("/sdk/event_trace").size() - 1).param("session_id"));
        }
        assertEquals(sessions.get(0), sessions.get(1));
        assertNotEquals(sessions.get(1), sessions.get(2));
    }

    @Test
    public void mediaReportsOnLoginRetentionAndPaySuccess() throws Exception {
        loggedIn("media01");
        // Logging in records START_APP with length_of_stay 1 and a REGISTER action, uses action
        // set id 1110123456, and sends the user name as ext to sdk_up_data.php.
        until(() -> GDTAction.actions.contains("START_APP {\"length_of_stay\":1}"));
        until(() -> GDTAction.actions.stream().anyMatch(a -> a.startsWith("REGISTER {\"registeration_time\"")));
        assertEquals("1110123456", GDTAction.userActionSetId);
        assertTrue(field("/api/sdk_up_data.php", "ext").contains("media01"));

        press(game, "提交角色");
        press(game, "支付");
        Fragment cashier = fragment("twPayDialog");
        view(cashier, "eltator_ll_yhkpay").performClick();
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Billing.setPaid(Billing.last().token);
        billingAnswers();
        // A delivered UnionPay pay records four actions, PURCHASE, COMPLETE_ORDER, ADD_TO_CART and
        // APPLY, with PURCHASE carrying value 600, the same amount as the order.
        until(() -> GDTAction.actions.stream().filter(a -> a.matches("(PURCHASE|COMPLETE_ORDER|ADD_TO_CART|APPLY) .*")).count() == 4);
        assertTrue(GDTAction.actions.stream().anyMatch(a -> a.startsWith("PURCHASE ") && a.contains("\"value\":600")));
        assertTrue(field("/api/sdk_up_data.php", "do").containsAll(java.util.Arrays.asList("getRegPayMon", "getRegPayDay",
                "gdtRegPayNums", "getRegPayNumsDay")));
    }

    @Test
    public void failedLoginAndFailedOrderAreReported() throws Exception {
        server.account.registerAccount("err01", "secret01");
        game = initGame();
        // A wrong password gives a type 1 error log whose msg is the server's JSON reply, starting
        // with ret 0 and naming passport.php.
        login("err01", "wrong-pass");
        until(() -> field("/log/sdkErrorLog.php", "type").contains("1"));
        String msg = server.receivedOn("/log/sdkErrorLog.php").get(field("/log/sdkErrorLog.php", "type").indexOf("1")).param("msg");
        assertTrue(msg, msg.startsWith("{\"ret\":0,\"msg\":\"密码错误\"") && msg.contains("passport.php"));

        login("err01", "secret01");
        until(() -> log().contains("onLoginResult"));
        press(game, "提交角色");
        // Removing the account on the server makes the next order fail; that gives a type 2 report
        // with the msg and url asserted below.
        server.account.accounts.remove("err01");
        press(game, "支付");
        until(() -> field("/log/sdkErrorLog.php", "type").contains("2"));
        BackendServer.Request report = server.receivedOn("/log/sdkErrorLog.php").get(field("/log/sdkErrorLog.php", "type").indexOf("2"));
        assertEquals("下单失败", report.param("msg"));
        assertEquals("?用户未登录", report.param("url"));
    }

    /**
     * Builds the config JSON the receiver reads: the wifi report mode, a single action filter, the
     * extra names it takes the app id, version, ie, action and nonce from, and a report URL on
     * this server.
     */
    private String pluginConfig(int wifiReportMode, String filter) throws Exception {
        return new JSONObject().put("wifiReportMode", wifiReportMode).put("actionFilters", new JSONArray().put(filter))
                .put("appIdKey", "app_id").put("versionKey", "ver").put("ieKey", "ie").put("actionKey", "act")
                .put("nonceKey", "nonce").put("reportUrl", server.url() + LogEndpoints.REPORT_PATH).toString();
    }

    /**
     * Idling the main looper after sending lets the receiver run before the method returns, so
     * later asserts see its effect.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startWith(String config) {
        broadcast(new Intent("one.start.action").putExtra("one.start.action", config));
    }

    /**
     * Extras are keyed as pluginConfig names them; the sent report renames them to appid, ver, ie
     * and action.
     */
    private Intent report(String action) {
        return new Intent(action).putExtra("app_id", "386").putExtra("ver", "1.2").putExtra("ie", "ie-7").putExtra("act", "open");
    }

    @Test
    public void receiverReportsTheConfiguredActionsOnly() throws Exception {
        startWith(pluginConfig(1, "com.game.A"));
        // Only the filtered action is reported; B is dropped while A is sent.
        broadcast(report("com.game.B"));
        broadcast(report("com.game.A"));
        until(() -> !server.receivedOn(LogEndpoints.REPORT_PATH).isEmpty());
        BackendServer.Request sent = server.receivedOn(LogEndpoints.REPORT_PATH).get(0);
        assertEquals("open ie-7 386 1.2", sent.param("action") + " " + sent.param("ie") + " " + sent.param("appid") + " " + sent.param("ver"));

        // A new start config replaces the filter, so A is now dropped and B sent. The sleep
        // confirms that no third report follows.
        startWith(pluginConfig(1, "com.game.B"));
        broadcast(report("com.game.A"));
        broadcast(report("com.game.B"));
        until(() -> server.receivedOn(LogEndpoints.REPORT_PATH).size() == 2);
        Thread.sleep(300);
        assertEquals(2, server.receivedOn(LogEndpoints.REPORT_PATH).size());
    }

    @Test
    public void receiverHearsTheSavedConfigAfterARestart() throws Exception {
        // the config one.start.action saved, then a new process: no ConfigManager until the app's onCreate
        app.getSharedPreferences("dorvalor_plugin", Context.MODE_PRIVATE).edit()
                .putString("config", pluginConfig(1, "com.game.A")).commit();
        // Clearing the ConfigManager singleton makes app.onCreate load the config from the saved
        // preferences.
        clear(new String[][]{{"com.dorvalor.plugin.config.ConfigManager", "instance"}});
        app.onCreate();
        broadcast(report("com.game.B"));
        broadcast(report("com.game.A"));
        until(() -> !server.receivedOn(LogEndpoints.REPORT_PATH).isEmpty());
        Thread.sleep(300);
        assertEquals(1, server.receivedOn(LogEndpoints.REPORT_PATH).size());
    }

    @Test
    public void receiverOnWifiReportsOnlyInWifiMode() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With wifi active, the mode 0 report is dropped and the mode 1 report is sent, so exactly
        // one arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startWith(pluginConfig(0, "com.game.A"));
        broadcast(report("com.game.A"));
        startWith(pluginConfig(1, "com.game.A"));
        broadcast(report("com.game.A"));
        until(() -> !server.receivedOn(LogEndpoints.REPORT_PATH).isEmpty());
        Thread.sleep(300);
        assertEquals(1, server.receivedOn(LogEndpoints.REPORT_PATH).size());
    }
}
