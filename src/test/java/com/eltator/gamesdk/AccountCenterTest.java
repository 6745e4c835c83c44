/*
 * Robolectric tests covering the account center opened from the float button and its bind-phone,
 * change-password and real-name dialogs. They also cover anti-addiction notices from heartbeats
 * and refused orders, the WF heartbeat, app update download and install, the deeplink float, and a
 * web-view dialog kept across recreation. A test backend records every request, and tests change
 * its fields midway to steer the next answers. Simulated time moves on through the main looper's
 * idleFor, and background work is waited for through until and await.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.Service.TwDownLoadService;
import com.eltator.gamesdk.dialog.TwBindingPhoneDialog;
import com.eltator.gamesdk.dialog.TwCommomWebViewDialog;
import com.eltator.gamesdk.utils.SPUtils;
import com.qtz.game.main.MainActivity;
import com.talvaro.backend.AccountEndpoints;
import com.talvaro.backend.BackendServer;
import com.wf.sdk.EltatorChannelSupport;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Issue 7: the account center and its dialogs, anti-addiction, version update and the deeplink float. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends EltatorChannelSupport {

    /**
     * Sleeps 200 ms of real time so background threads can post their results, then moves the main
     * looper's clock forward by the given seconds and runs every task due in that span.
     */
    private static void later(int seconds) throws Exception {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Returns the first Button directly under the game window's decor view, which the tests use as
     * the float view; null means none is shown.
     */
    private Button floatButton() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Button) {
                return (Button) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the account center through the API and returns its fragment, found by the tag
     * "twUserCenterDialog".
     */
    private Fragment center() throws Exception {
        TwAPI.getInstance().accountCenter(game);
        return fragment("twUserCenterDialog");
    }

    /**
     * Builds an identity number whose middle eight digits are today's date minus age years, as
     * yyyyMMdd, so idCard(12) gives a holder who turns 12 today.
     */
    private static String idCard(int age) {
        return "110105" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    @Test
    public void floatViewOpensTheAccountCenterAndEachDialog() throws Exception {
        loggedIn("center01");
        floatButton().performClick();
        Fragment center = fragment("twUserCenterDialog");
        assertEquals("center01", ((TextView) view(center, "eltator_tv_top_title")).getText().toString());
        String[][] entries = {{"eltator_btn_bind_phone", "twBindingPhoneDialog"}, {"eltator_btn_change_psd", "twChangePsdDialog"},
                {"eltator_btn_authentication", "twAuthenticationDialog"}};
        // The first pass uses the center opened by the float; after that center is null, so each
        // later pass reopens it, because opening a dialog closes the center, as the assertNull
        // checks.
        for (String[] entry : entries) {
            tap(center != null ? center : center(), entry[0]);
            center = null;
            Fragment dialog = fragment(entry[1]);
            assertNull(shown("twUserCenterDialog"));
            tap(dialog, "eltator_iv_close_dia");
        }
        // Logout must fire onLogout and remove the float; a later accountCenter call then shows
        // the login dialog instead.
        tap(center(), "eltator_btn_logout");
        until(() -> log().contains("onLogout"));
        assertNull(floatButton());
        TwAPI.getInstance().accountCenter(game);
        fragment("logindialog");
    }

    @Test
    public void bindPhoneWithTheCodeSent() throws Exception {
        loggedIn("phone01");
        tap(center(), "eltator_btn_bind_phone");
        TwBindingPhoneDialog bind = (TwBindingPhoneDialog) fragment("twBindingPhoneDialog");
        List<String> heard = new ArrayList<>();
        bind.setBindPhoneListern((code, msg) -> heard.add(code + " " + msg));
        type(bind, "eltator_account_phone", "13700137000");
        Button getCode = view(bind, "eltator_btn_get_code");
        getCode.performClick();
        // After the code is requested, the button stays disabled during its countdown and its
        // label ends in "s".
        until(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));

        // Picks a code that cannot match the one the server sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(bind, "eltator_et_input_code", "000000".equals(server.accountCenter.bindCode("phone01")) ? "111111" : "000000");
        tap(bind, "eltator_btn_bind_phone");
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows the error toast and never calls the bind listener.
        assertTrue(heard.isEmpty());

        type(bind, "eltator_et_input_code", server.accountCenter.bindCode("phone01"));
        tap(bind, "eltator_btn_bind_phone");
        // The right code calls the listener with code 200 and closes the dialog, the server
        // records the phone, and a later bindPhoneSwitch.php request carries type 4.
        until(() -> !heard.isEmpty() && shown("twBindingPhoneDialog") == null);
        assertEquals("200 手机绑定成功", heard.get(0));
        assertEquals("13700137000", server.accountCenter.phones.get("phone01"));
        until(() -> server.receivedOn("/bindPhoneSwitch.php").stream().anyMatch(r -> "4".equals(r.param("type"))));
    }

    @Test
    public void changedPasswordLogsOutThroughThePrompt() throws Exception {
        AccountEndpoints.Account account = loggedIn("psd01");
        tap(center(), "eltator_btn_change_psd");
        Fragment change = fragment("twChangePsdDialog");
        // The two new passwords differ only in the case of the last letter; the mismatch is caught
        // before any password request reaches the server.
        type(change, "eltator_old_psd", "secret01");
        type(change, "eltator_new_psd", "newsecret");
        type(change, "eltator_again_new_psd", "newsecreT");
        tap(change, "eltator_btn_login_account");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        assertTrue(passport("password").isEmpty());

        // A wrong old password is rejected with a toast and the stored password stays unchanged.
        type(change, "eltator_old_psd", "wrong01");
        type(change, "eltator_again_new_psd", "newsecret");
        tap(change, "eltator_btn_login_account");
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret01", account.pwd);

        type(change, "eltator_old_psd", "secret01");
        Thread.sleep(350);
        tap(change, "eltator_btn_login_account");
        // Success changes the server password, turns the "isautologin" flag off and shows the
        // prompt; its left button logs out, sends one unlogin request and closes the change
        // dialog.
        Fragment prompt = fragment("TwLogoutAfterUpdataAccountDialog");
        assertEquals("newsecret", account.pwd);
        assertEquals(false, SPUtils.get(game, "isautologin", true));
        tap(prompt, "eltator_tv_dialog_lift");
        until(() -> log().contains("onLogout"));
        assertEquals(1, passport("unlogin").size());
        assertNull(shown("twChangePsdDialog"));
    }

    /** A heartbeat's notice asks for the real name; the form's setFcm stores it and closes both. */
    @Test
    public void heartbeatNoticeLeadsToTheRealNameForm() throws Exception {
        AccountEndpoints.Account account = loggedIn("fcm01");
        // Lets the first heartbeat go out, then marks that user with "dialog" so a heartbeat
        // within the next 60 simulated seconds gets the real-name notice back.
        later(2);
        until(() -> !server.receivedOn("/sdk/heart").isEmpty());
        server.log.playero.put(server.receivedOn("/sdk/heart").get(0).param("user_id"), "dialog");
        later(60);
        Fragment notice = fragment("antiOauthNoticeDialog");
        assertTrue(((TextView) view(notice, "eltator_txt_authentication_content")).getText().toString().contains("fcm01"));
        // This notice hides the logout and exit buttons and labels dismiss "返回游戏"; its
        // authenticate button opens the form.
        assertEquals(View.GONE, view(notice, "eltator_btn_authenticate_logout").getVisibility());
        assertEquals(View.GONE, view(notice, "eltator_btn_authenticate_exit").getVisibility());
        assertEquals("返回游戏", ((TextView) view(notice, "eltator_btn_authenticate_dismiss")).getText().toString());
        tap(notice, "eltator_btn_authenticate");

        Fragment form = fragment("twAuthenticationDialog");
        type(form, "eltator_et_authentication", "李四");
        // A ten-digit number is rejected with the format toast; a 30-year-old's number then closes
        // both dialogs, stores the name on the server and sets "<uid>_FCM" to 1.
        type(form, "eltator_et_input_id", "1101051990");
        tap(form, "eltator_btn_submit");
        until(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        type(form, "eltator_et_input_id", idCard(30));
        tap(form, "eltator_btn_submit");
        until(() -> shown("twAuthenticationDialog") == null && shown("antiOauthNoticeDialog") == null);
        assertEquals("李四", account.realName);
        assertEquals(1, SPUtils.get(game, account.uid + "_FCM", 0));
    }

    /** An order refused to a minor: the notice offers what its content names, and its logout button logs out. */
    @Test
    public void orderNoticeButtonsFollowItsContent() throws Exception {
        AccountEndpoints.Account account = loggedIn("young01");
        // A 12-year-old's number makes the server refuse the order after the role is submitted,
        // which brings up the notice.
        account.idCard = idCard(12);
        press(game, "提交角色");
        press(game, "支付");
        Fragment notice = fragment("antiOauthNoticeDialog");
        // Here authenticate is hidden while exit, dismiss and logout are shown, and logout logs
        // the player out.
        assertEquals(View.GONE, view(notice, "eltator_btn_authenticate").getVisibility());
        assertEquals("退出游戏", ((TextView) view(notice, "eltator_btn_authenticate_exit")).getText().toString());
        assertEquals(View.VISIBLE, view(notice, "eltator_btn_authenticate_dismiss").getVisibility());
        Button logout = view(notice, "eltator_btn_authenticate_logout");
        assertEquals("切换账号", logout.getText().toString());
        tap(notice, "eltator_btn_authenticate_logout");
        until(() -> log().contains("onLogout"));
        assertNull(shown("antiOauthNoticeDialog"));
    }

    /**
     * Requests the test server received on the WF heartbeat path.
     */
    private List<BackendServer.Request> beats() {
        return server.receivedOn("/z/11a");
    }

    /** The WF heartbeat: on after data s, 12 → the real-name form, then a minor's tip logs out and ends it. */
    @Test
    public void wfHeartbeatDrivesRealNameAndLogout() throws Exception {
        AccountEndpoints.Account account = loggedIn("guest01");
        // Status "0" lets the heartbeat start after the role is submitted; without it no beat is
        // sent, as the next test checks.
        WFASPUtil.setUserAuthStatus(app, "0");
        press(game, "提交角色");
        until(() -> beats().size() == 1);
        BackendServer.Request beat = beats().get(0);
        // Field a7 carries the WF uid mapped to this account and a8 carries "10001".
        assertEquals(server.account.wfUids.get(account.uid), beat.json().getString("a7"));
        assertEquals("10001", beat.json().getString("a8"));
        // Still one beat 55 seconds later, so the next beat is not due within that span.
        later(55);
        assertEquals(1, beats().size());

        // With guestSeconds at 0, the next beat answers with a request for real names and the form
        // appears after the second beat.
        server.accountCenter.guestSeconds = 0;
        until(() -> shown("twAuthenticationDialog") != null);
        assertEquals(2, beats().size());
        Fragment form = shown("twAuthenticationDialog");
        type(form, "eltator_et_authentication", "王五");
        type(form, "eltator_et_input_id", idCard(15));
        // A 15-year-old with no minor time left leads to a third beat and a WFTipsDialog whose
        // confirm button logs out.
        server.accountCenter.minorSeconds = 0;
        server.accountCenter.minorHolidaySeconds = 0;
        tap(form, "eltator_btn_submit");
        until(() -> beats().size() == 3 && ShadowDialog.getLatestDialog() instanceof com.wf.sdk.view.WFTipsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "bt_tips_confirm");
        until(() -> log().contains("onLogout"));
        // No beat in 120 seconds after logout shows that the heartbeat has stopped.
        later(120);
        assertEquals(3, beats().size());
    }

    /** Not started while the stored status is "1"; a failed beat is sent again twice at once, then after 60 s. */
    @Test
    public void wfHeartbeatNeedsTheStatusAndRetries() throws Exception {
        loggedIn("retry01");
        press(game, "提交角色");
        later(1);
        // With the stored status left as it was, submitting the role sends no beat.
        assertTrue(beats().isEmpty());
        // Every beat now fails, so the first attempt and two immediate retries make three; none
        // follows within 30 seconds, and a fourth comes once 60 have passed.
        server.route("/z/11a", r -> {
            throw new IllegalStateException("down");
        });
        WFASPUtil.setUserAuthStatus(app, "0");
        press(game, "提交角色");
        await(() -> beats().size() == 3);
        later(30);
        assertEquals(3, beats().size());
        later(30);
        until(() -> beats().size() == 4);
    }

    @Test
    public void newerVersionIsDownloadedThenInstalled() throws Exception {
        // The server reports version 437, so a fresh start of the game shows the "新版本 437" prompt,
        // and its positive button starts the download service.
        server.eltator.latestVersionCode = 437;
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 437", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TwDownLoadService.class.getName(), start.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // started here with the captured intent.
        TwDownLoadService service = Robolectric.buildService(TwDownLoadService.class, start).create().startCommand(0, 1).get();

        // the system's download: Robolectric's DownloadManager holds the request; it ends successfully
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first row of the download table is the request the service enqueued, and its URI
        // must be the APK address on the test server.
        Cursor c = dm.query(new DownloadManager.Query());
        c.moveToFirst();
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(server.url() + "/eltator/game.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        // Marks that download successful and broadcasts completion with its id, as the system
        // would; the service then starts a VIEW intent with the APK MIME type and stops itself.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void deeplinkFloatShowsAfterASecondForItsTime() throws Exception {
        game = initGame();
        // The deeplink float must not show at 900 ms, must show at 1000 ms labelled "返回", and must
        // be gone after 30 more minutes.
        TwControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("twgame://open?os=1&type=1")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(floatButton());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("返回", floatButton().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(floatButton());
    }

    /** The web-view dialog keeps its page and title when its activity is recreated (a rotation). */
    @Test
    public void webViewDialogKeepsItsPageWhenRecreated() throws Exception {
        game = initGame();
        // A plain Activity hosts the dialog so recreate() can rebuild it; the fragment found again
        // by the tag "web" must keep its title and its URL.
        org.robolectric.android.controller.ActivityController<android.app.Activity> controller =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        new TwCommomWebViewDialog(server.url() + "/notice", "公告").show(controller.get().getFragmentManager(), "web");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = controller.recreate().get().getFragmentManager().findFragmentByTag("web");
        assertEquals("公告", ((TextView) view(dialog, "eltator_tv_top_title")).getText().toString());
        assertEquals(server.url() + "/notice", ((android.webkit.WebView) view(dialog, "eltator_dialog_webview")).getUrl());
    }

    /** bindPhoneSwitch.php asks for the phone after login; an account with a phone is not asked. */
    @Test
    public void bindPhoneSwitchAfterLogin() throws Exception {
        // With bindPhoneShow set to 1, login opens the bind-phone dialog, and the first
        // bindPhoneSwitch.php request carries type 1.
        server.eltator.bindPhoneShow = 1;
        loggedIn("switch01");
        fragment("twBindingPhoneDialog");
        until(() -> "1".equals(server.receivedOn("/bindPhoneSwitch.php").get(0).param("type")));
    }
}
