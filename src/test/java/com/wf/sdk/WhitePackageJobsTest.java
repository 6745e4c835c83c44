/*
 * Robolectric tests that run the SDK's plugin-free path from the game's own activity and check
 * what reaches the game. start() walks the splash screen into MainActivity, press() clicks one of
 * the game's buttons by its label, and the assertions read the game's on-screen log, shared
 * preferences and SDK singletons. Before each test, WFPluginFactory's plugin map is replaced with
 * an empty one and WFCommonUtil's last tap time is reset to 0. After each test, the instance
 * fields of five singletons are nulled. The game controller field is shared: start() sets it and
 * the lifecycle test drives later steps through it.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.qtz.game.main.MainActivity;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.adaimpl.WFUserAdapter;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The white package's jobs (no channel plugin in the table), run from where the game starts them. */
@RunWith(RobolectricTestRunner.class)
public class WhitePackageJobsTest {

    /**
     * Set only by start(), so any test that calls game.pause() or similar must call start() first.
     */
    private ActivityController<MainActivity> game;

    /** The launcher start: SplashActivity shows game_splash for 2 s, then hands on to the game's activity. */
    private MainActivity start() {
        // setup() runs create, start and resume; the splash must not start the game yet, so the
        // hand-off is delayed rather than immediate.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNull(next);
        // Idling alone runs only tasks that are already due, so the clock is advanced 2 seconds to
        // reach the delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash's own intent is reused to build MainActivity, so the game receives whatever
        // the splash put in it.
        game = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Runs the work that setup posted, such as the init callback that writes to the game's
        // log.
        idle();
        return game.get();
    }

    /**
     * Runs only tasks due at the current looper time; it never moves the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the content view's first child to hold the buttons; the first Button whose text
     * equals the label is clicked and the looper idled so posted callbacks run; if no button
     * matches, an AssertionError names the label.
     */
    private static void press(Activity activity, String text) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static String log(MainActivity game) {
        // Tests check for substrings of this text, so earlier lines stay in it and later checks
        // can still match them.
        return game.log.getText().toString();
    }

    /** The shipped plugin table names the channel plugins; the white package is the build whose table names none. */
    @Before
    public void whitePackage() throws Exception {
        // With the map empty, the factory has no plugin entries left, which is how this test class
        // sets up a build without channel plugins.
        Field f = WFPluginFactory.class.getDeclaredField("supportedPlugins");
        f.setAccessible(true);
        f.set(WFPluginFactory.getInstance(), new HashMap<String, String>());
        // the double-tap guard's last tap time outlives a test too
        Field tap = WFCommonUtil.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        // The field is static, so the target is null; resetting it keeps a tap from the previous
        // test from affecting this test's first press.
        tap.setLong(null, 0);
    }

    /** The SDK's singletons outlive a Robolectric test: the next app start makes new ones. */
    @After
    public void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {WFSDK.class, WFUser.class, WFPay.class, WFShare.class, WFPluginFactory.class}) {
            // The field is looked up by its exact name; a class without an instance field would
            // throw NoSuchFieldException and fail the teardown.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void appStartLoadsParamsAndStoresStartTimes() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application before the test body runs, so
        // WFApplication's start work has already happened here.
        assertTrue(app instanceof WFApplication);
        assertEquals(1001, WFSDK.getInstance().getSDKAppID());
        // A default of -1 marks a missing key; any stored start time is above 0.
        assertTrue(WFSPUtil.getLong(app, "userFirstStartTime", -1) > 0);
        assertTrue(WFSPUtil.getLong(app, "currentStartTime", -1) > 0);
    }

    @Test
    public void splashHandsOnToTheGameAndInitReachesTheGame() {
        MainActivity game = start();
        // onInitResult is logged only after the splash has handed over, since the game activity
        // writes the log.
        assertTrue(log(game).contains("onInitResult"));
    }

    @Test
    public void loginWithoutPluginGivesTheDeviceIdAsUid() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id must be set before start() so the SDK can read them when
        // the login button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        MainActivity game = start();
        press(game, "登录");
        // The whole log is the failure message, so a mismatch shows what the game did get.
        assertTrue(log(game), log(game).contains("onLoginResult uid=861234567890123"));
        assertEquals("861234567890123", WFUser.getUserId());
        // Besides WFUser, login also stores the uid in preferences under USER_ID.
        assertEquals("861234567890123", WFSPUtil.getString(app, "USER_ID", null));
    }

    @Test
    public void payTestDialogGivesPayResultOrFailure() {
        MainActivity game = start();
        press(game, "支付");
        // Pressing the pay button shows an AlertDialog; each of its two buttons leads to a
        // different result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button leads to onPayResult with the product fields.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(log(game), log(game).contains("onPayResult productId=gold_60 productName=60金币"));
        // After the result has been delivered, the pay params are cleared to null.
        assertEquals(null, WFPay.getInstance().getPayParams());

        press(game, "支付");
        // The positive button leads instead to an onResult log line with code 11.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(log(game), log(game).contains("onResult 11 "));
    }

    @Test
    public void logoutAndExitReachTheGame() {
        MainActivity game = start();
        press(game, "注销");
        assertTrue(log(game).contains("onLogout"));
        press(game, "退出");
        assertTrue(log(game).contains("showExit"));
        // The exit path finishes the game activity as well as logging showExit.
        assertTrue(game.isFinishing());
    }

    @Test
    public void shareWithoutPluginReportsSuccess() {
        MainActivity game = start();
        final List<String> got = new ArrayList<>();
        // No share plugin is loaded, so the default path reports success.
        WFShare.getInstance().share(game, new WFShareParams(), new WFShare.ShareCallback() {
            public void onSuccess() {
                got.add("success");
            }

            public void onCancel() {
                got.add("cancel");
            }
        });
        // The callback may be posted rather than called directly, so the looper is idled before
        // the list is checked.
        idle();
        // Comparing the whole list also shows that onSuccess was called exactly once and onCancel
        // never.
        assertEquals("[success]", got.toString());
    }

    @Test
    public void showWVOpensWebViewDialogOnItsUrl() {
        MainActivity game = start();
        // showWV needs a loaded user plugin; the project's default one serves.
        WFUser.getInstance().setUserPlugin(new WFUserAdapter());
        WFUser.getInstance().showWV(game, "http://127.0.0.1/notice.html");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog);
        assertTrue(dialog.isShowing());
        // The WebView is the first child of the dialog's content view.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void lifecycleCallsReachRegisteredCallbacks() {
        MainActivity activity = start();
        final List<String> calls = new ArrayList<>();
        // The adapter records each forwarded call; calls made before registration, such as the
        // first start and resume, are not in the list.
        WFSDK.getInstance().setActivityCallback(new WFActivityCallbackAdapter() {
            public void onStart() { calls.add("start"); }
            public void onRestart() { calls.add("restart"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onBackPressed() { calls.add("back"); }
            public void onNewIntent(Intent i) { calls.add("newIntent"); }
            public void onConfigurationChanged(Configuration c) { calls.add("config"); }
            public void onActivityResult(int req, int res, Intent d) { calls.add("result " + req + " " + res); }
            public void onRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("permissions " + req); }
        });
        // A restart step makes the activity run onRestart, then onStart, then onResume, which is
        // why restart, start and resume appear in that order.
        game.pause().stop().restart().resume().newIntent(new Intent());
        // The controller has no step for these two calls, so they are made on the activity
        // directly.
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        Intent request = new Intent(Intent.ACTION_VIEW);
        // receiveResult delivers the result for request code 7; RESULT_OK is -1, which gives the
        // expected "result 7 -1".
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
        // The activity is paused and stopped before destroy, so pause and stop appear a second
        // time before destroy.
        game.pause().stop().destroy();
        assertEquals("[pause, stop, restart, start, resume, newIntent, config, permissions 3, result 7 -1, back, pause, stop, destroy]",
                calls.toString());
    }
}
