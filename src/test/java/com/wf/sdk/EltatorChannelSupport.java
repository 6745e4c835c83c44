package com.wf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.qtz.game.main.MainActivity;
import com.talvaro.backend.AccountEndpoints;
import com.talvaro.backend.BackendServer;
import com.talvaro.billing.BillingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The channel build: the plugin table names the Eltator plugins, the Eltator hosts point at the
 * backend stand-in through BaseService's backup-domain switch (its SharedPreferences keys), and the
 * SDK's permissions are granted. The Eltator singletons and static flags are cleared for each app start.
 */
public abstract class EltatorChannelSupport extends WfBackendSupport {

    protected MainActivity game;

    @Override
    @Before
    public void startApp() throws Exception {
        String[][] singletons = {{"com.eltator.game.sdk.TWSDK", "instance"}, {"com.eltator.gamesdk.TwAPI", "mInstance"},
                {"com.eltator.gamesdk.TwLoginControl", "mLoginControl"}, {"com.eltator.gamesdk.floatView.TwFloatView", "instance"},
                {"com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat", "instance"},
                {"com.eltator.gamesdk.bindphone.BindPhoneSwitchManager", "instance"}, {"de.greenrobot.event.EventBus", "defaultInstance"},
                {"com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog", "isShowing"},
                {"com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog", "isRegister"},
                {"com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil", "instance"},
                {"com.eltator.game.sdk.connect.TwConnectSDK", "mInstance"}, {"com.wf.sdk.EltaTorOnlineSDK", "instance"},
                {"com.eltator.gamesdk.TwControlCenter", "instance"}, {"com.eltator.gamesdk.net.service.BaseService", "defaultInstance"},
                {"com.eltator.gamesdk.dialog.ShowDefaultDialog", "defaultInstance"},
                {"com.eltator.gamesdk.dialog.TwCommomDialog", "defaultInstance"},
                {"com.eltator.logreport.LogReportUtils", "defaultInstance"}, {"com.eltator.game.sdk.TwCrashHandler", "instance"}};
        clear(singletons);
        TwBaseInfo.gChannelId = null;
        super.startApp();
        // the channel build: the plugin table of the assets (WfBackendSupport empties it for the white package)
        com.wf.sdk.utils.WFPluginFactory.getInstance().loadPluginInfo(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        pointEltatorHostsAt(server.url());
    }

    /** What the run sets: the backup-domain list (every host at url), its index, and the switch kept on. */
    static void pointEltatorHostsAt(String url) throws Exception {
        JSONObject hosts = new JSONObject();
        for (String host : new String[]{"apisdk", "pay", "gdtapi", "www", "msdk", "api_sdk", "payapi", "userlg"}) {
            hosts.put(host, url);
        }
        android.content.Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "BACKUPDOMAIN", new JSONObject().put("lists", new JSONArray().put(hosts)).toString());
        SPUtils.put(c, "BACKUPDOMAININDEX", 0);
        SPUtils.put(c, "BACKUPDOMAINURL", url);
        SPUtils.put(c, SPUtils.BACKUPDOMAINNUM, 10);
        SPUtils.put(c, "backupdoMaincode", 1);
    }

    /** The game started as the launcher does, the WF terms accepted when they are shown. */
    protected MainActivity startGame() throws Exception {
        final MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> terms() != null || game.log.getText().toString().contains("onInitResult"));
        if (terms() != null) {
            click(terms(), "bt_terms_agree");
        }
        return game;
    }

    private static Dialog terms() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.wf.sdk.view.WFTermsDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The game started, its SDK init run to the game's onInitResult. */
    protected MainActivity initGame() throws Exception {
        final MainActivity game = startGame();
        await(() -> game.log.getText().toString().contains("onInitResult"));
        return game;
    }

    /** Runs the main looper (its clock 100 ms a round) until the condition holds. */
    protected static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static void click(Dialog dialog, String id) {
        View v = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void press(MainActivity game, String text) throws Exception {
        clearClickWindows();
        android.view.ViewGroup layout = (android.view.ViewGroup) game.log.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The game starts and logs in through the login dialog (password "secret01"). */
    protected AccountEndpoints.Account loggedIn(String uname) throws Exception {
        AccountEndpoints.Account account = server.account.registerAccount(uname, "secret01");
        game = initGame();
        login(uname, "secret01");
        until(() -> log().contains("onLoginResult"));
        return account;
    }

    /** The game's login button, then the account form of the login dialog. */
    protected void login(String uname, String pwd) throws Exception {
        press(game, "登录");
        Fragment login = fragment("logindialog");
        type(login, "eltator_account_login_account", uname);
        type(login, "eltator_account_login_password", pwd);
        tap(login, "eltator_btn_login_account");
    }

    protected String log() {
        return game.log.getText().toString();
    }

    /** The fragment of this tag once it is added with its view, else null. */
    protected Fragment shown(String tag) {
        Fragment f = game.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getView() != null ? f : null;
    }

    protected Fragment fragment(String tag) throws Exception {
        until(() -> shown(tag) != null);
        return shown(tag);
    }

    protected static <T extends View> T view(Fragment f, String id) {
        return f.getView().findViewById(TwUtils.addRInfo("id", id));
    }

    protected static void type(Fragment f, String id, String text) {
        ((TextView) view(f, id)).setText(text);
    }

    protected static void tap(Fragment f, String id) throws Exception {
        clearClickWindows();
        view(f, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected List<BackendServer.Request> passport(String doValue) {
        List<BackendServer.Request> out = server.receivedOn("/passport.php");
        out.removeIf(r -> !doValue.equals(r.param("do")));
        return out;
    }

    /** The app billing screen the cashier opened answers the game's activity. */
    protected ShadowActivity.IntentForResult billingAnswers() throws Exception {
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        Activity billing = Robolectric.buildActivity(BillingActivity.class, started.intent).create().get();
        shadowOf(game).receiveResult(started.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        return started;
    }
}
