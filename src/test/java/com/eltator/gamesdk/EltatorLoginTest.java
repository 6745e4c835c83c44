/*
 * Robolectric tests that drive the channel's login flows through the game's own buttons and the
 * SDK's dialogs, from pressing 登录 to the uid the game logs. Each test seeds server accounts, saved
 * history or preferences, then calls start() to build the game. It presses a game button, waits
 * for a dialog fragment by its tag, and fills or taps that fragment's views by resource name. It
 * then waits for the onLoginResult line in the game's log and checks it against the server's uid
 * mapping. Tests that switch channel variants put manifest meta-data before start() and put it
 * back in a finally block.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.TwAuthenticationDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.dialog.TwLoginMobileBaseDialog;
import com.eltator.gamesdk.login.TwRegisterQuickView;
import com.eltator.gamesdk.login.TwRegisterQuickView_qudao;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.wf.sdk.EltatorChannelSupport;
import com.wf.sdk.utils.fileutil.WFAccountSaveUtils;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The login jobs of the Eltator channel, from the game's login button to its onLoginResult. */
@RunWith(RobolectricTestRunner.class)
public class EltatorLoginTest extends EltatorChannelSupport {

    /**
     * Reaches the manifest meta-data through Robolectric's mutable package info, so a value put
     * here is what the SDK reads when the game starts later; tests therefore call it before
     * start().
     */
    private Bundle meta() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Fills the inherited game field that every helper below reads, so start() must run before
     * press, loginResult or any LoginInfoUtils call that takes game.
     */
    private void start() throws Exception {
        game = initGame();
    }

    /**
     * The text is the game button's label, such as 登录 or 注销.
     */
    private void press(String text) throws Exception {
        press(game, text);
    }

    /**
     * Looks the fragment up again after the wait instead of returning from the lambda, since the
     * condition only reports that it exists.
     */
    private Fragment awaitDialog(String tag) throws Exception {
        await(() -> shown(tag) != null);
        return shown(tag);
    }

    /**
     * Takes the last "onLoginResult uid=" in the log and cuts from just after its 18 characters to
     * the next space, so "onLoginResult uid=123 t=x" gives "123"; null means no login result has
     * been logged yet.
     */
    private String loginResult() {
        String log = game.log.getText().toString();
        int at = log.lastIndexOf("onLoginResult uid=");
        return at < 0 ? null : log.substring(at + 18, log.indexOf(' ', at + 18));
    }

    /**
     * Two lookups: the account name gives the server's uid, and that uid gives the uid the game is
     * expected to receive.
     */
    private String wfUid(String uname) {
        return server.account.wfUids.get(server.account.accounts.get(uname).uid);
    }

    /**
     * Only the latest toast counts, so a matching toast followed by another one never satisfies
     * the wait.
     */
    private void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the account dialog itself, so it can follow press("登录") directly or be repeated
     * after a failed attempt while the dialog stays open.
     */
    private void accountLogin(String uname, String pwd) throws Exception {
        Fragment login = awaitDialog("logindialog");
        type(login, "eltator_account_login_account", uname);
        type(login, "eltator_account_login_password", pwd);
        tap(login, "eltator_btn_login_account");
    }

    @Test
    public void accountLoginReachesTheGame() throws Exception {
        server.account.registerAccount("player01", "secret01");
        start();
        List<Boolean> tokens = new CopyOnWriteArrayList<>();
        // Records every token-result callback; the list must end up holding a single true after
        // one successful login.
        TWSDK.getInstance().setGetToketResultCallBack(tokens::add);
        press("登录");
        Fragment login = awaitDialog("logindialog");
        assertEquals("请输入账号", ((TextView) view(login, "eltator_account_login_account")).getHint().toString());
        // A wrong password must end at the 密码错误 toast with no login result, and the dialog must
        // stay open for a retry.
        accountLogin("player01", "wrong-pass");
        toast("密码错误");
        assertNull(loginResult());
        assertNotNull(shown("logindialog"));

        accountLogin("player01", "secret01");
        await(() -> loginResult() != null);
        assertEquals(wfUid("player01"), loginResult());
        assertNull(shown("logindialog"));
        boolean welcomed = false;
        // The welcome is a toast with a custom view, so each shown toast is checked for that
        // view's loading text; toasts without a view are skipped by the null check.
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            welcomed |= t.getView() != null && ((TextView) t.getView().findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text")))
                    .getText().toString().equals("亲爱的player01,欢迎回来");
        }
        assertTrue(welcomed);
        assertEquals(Collections.singletonList(true), tokens);
        // The account that logged in is saved as the first entry of the history list.
        assertEquals("player01", LoginInfoUtils.getLoginInfoFormSDCard().get(0).getU());
        // the saved accounts stay in the app's own storage
        File shared = Environment.getExternalStorageDirectory();
        // Neither the history file nor the SDK account file may appear on shared external storage.
        assertFalse(new File(shared, "eltator/logininfo/logininfo.ini").exists());
        assertFalse(new File(shared, "wfsdk/sdkAccount.sdk").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickRegisterNeedsTheAgreementThenLogsIn() throws Exception {
        start();
        press("登录");
        Fragment login = awaitDialog("logindialog");
        // Nothing is requested from fastreg before the register tab is opened.
        assertTrue(passport("fastreg").isEmpty());
        tap(login, "eltator_tab_register");
        // the open page's tab looks different from the others
        assertTrue(((TextView) view(login, "eltator_tab_register")).getCurrentTextColor() != ((TextView) view(login, "eltator_tab_account")).getCurrentTextColor());
        TextView account = view(login, "eltator_account_login_account");
        // The register tab fills in a generated account name after a request, so the test waits
        // for the text before reading the name and password.
        await(() -> account.getText().length() > 0);
        assertWhole(view(login, "eltator_account_login_reg"));
        String uname = account.getText().toString();
        String pwd = ((TextView) view(login, "eltator_account_login_password")).getText().toString();

        // With the agreement box unchecked, register only shows the agreement toast and sends no
        // reg request.
        tap(login, "eltator_account_login_reg");
        toast("请先阅读并同意用户及隐私协议");
        assertTrue(passport("reg").isEmpty());

        ((CheckBox) view(login, "eltator_cb_accept_agreement")).setChecked(true);
        tap(login, "eltator_account_login_reg");
        await(() -> loginResult() != null);
        // The server stores the password that was prefilled in the form.
        assertEquals(pwd, server.account.accounts.get(uname).pwd);
        assertEquals(wfUid(uname), loginResult());
        // After the login, a dialog shows the new account name and password together.
        TextView shown = view(awaitDialog("twRegisterQuickDialog"), "eltator_tv_dialog_content");
        assertTrue(shown.getText().toString().contains(uname) && shown.getText().toString().contains(pwd));
        assertWhole(view(shown("twRegisterQuickDialog"), "eltator_tv_dialog_lift"));
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        start();
        press("登录");
        Fragment login = awaitDialog("logindialog");
        tap(login, "eltator_tab_phone");
        type(login, "eltator_phonenum_input", "13800138000");
        Button getCode = view(login, "eltator_btn_getverificationcode");
        // The wait needs both conditions: the server has issued a code, and the button is disabled
        // while it counts down in seconds, which is why its label ends with "s".
        getCode.performClick();
        await(() -> server.account.smsCode("13800138000") != null && !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        // The code the server issued for this number is typed back.
        type(login, "eltator_verificationcode_input", server.account.smsCode("13800138000"));
        tap(login, "eltator_btn_login_phonenum");
        await(() -> loginResult() != null);
        assertEquals(wfUid("13800138000"), loginResult());
    }

    @Test
    public void rememberedAccountsAndAutoLogin() throws Exception {
        server.account.registerAccount("first01", "password1");
        server.account.registerAccount("second02", "password2");
        start();
        // Two remembered entries with passwords, with first01 added last.
        LoginInfoUtils.addLoginInfoToSDCard(game, "second02", "password2", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "first01", "password1", true);
        press("登录");
        Fragment login = awaitDialog("logindialog");
        // The more arrow opens the history list as a popup window.
        tap(login, "eltator_account_login_more");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        // Gives the popup's list a 400 by 400 size before its rows are built by hand below.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        View row = null;
        // Scans the adapter for the second02 row; items that are not LoginInfo are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LoginInfo && ((LoginInfo) item).getU().equals("second02")) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        // Clicking a history entry fills both the account field and the password field.
        row.findViewById(TwUtils.addRInfo("id", "eltator_history_account")).performClick();
        assertEquals("second02", ((TextView) view(login, "eltator_account_login_account")).getText().toString());
        assertEquals("password2", ((TextView) view(login, "eltator_account_login_password")).getText().toString());
        ((CheckBox) view(login, "eltator_cb_auto_login")).setChecked(true);
        tap(login, "eltator_btn_login_account");
        await(() -> loginResult() != null);

        // the next login: the switch-account pop logs in by itself after its countdown
        int logins = passport("login").size();
        press("登录");
        assertNull(shown("logindialog"));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Splitting on onLoginResult gives 3 parts when the log holds two results: the manual
        // login and the auto-login.
        await(() -> passport("login").size() > logins && game.log.getText().toString().split("onLoginResult").length == 3);
        assertEquals("second02", passport("login").get(logins).param("uname"));

        // pressed, it opens the login dialog and turns auto-login off
        press("登录");
        // Pressing the switch button of this new popup must close it, open the dialog and store
        // isautologin as false.
        PopupWindow switchPop = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) switchPop.getContentView()).findViewById(TwUtils.addRInfo("id", "eltator_btn_swi_account")).performClick();
        login = awaitDialog("logindialog");
        assertFalse(switchPop.isShowing());
        assertEquals(false, SPUtils.get(game, "isautologin", true));

        // the reopened dialog shows it off, a login from it keeps it off, and the next 登录 asks again
        assertFalse(((CheckBox) view(login, "eltator_cb_auto_login")).isChecked());
        tap(login, "eltator_btn_login_account");
        await(() -> game.log.getText().toString().split("onLoginResult").length == 4);
        assertEquals(false, SPUtils.get(game, "isautologin", true));
        // With auto-login off, 登录 opens the dialog again.
        press("登录");
        awaitDialog("logindialog");
    }

    @Test
    public void tencentLoginGoesThroughItsPhoneDialog() throws Exception {
        // The Tencent variant is chosen from meta-data at start, so the flag is set first and
        // cleared in finally.
        meta().putBoolean("ELTATOR_ISTENCENT", true);
        try {
            start();
            press("登录");
            Fragment choice = awaitDialog("logindialog");
            assertTrue(choice instanceof TwLoginDialog_tencent);
            tap(choice, "eltator_btn_phone_login");
            Fragment phone = awaitDialog("twLoginMobileDialog");
            assertTrue(phone instanceof TwLoginMobileBaseDialog);
            assertEquals("v4.3.6", ((TextView) view(phone, "eltator_tv_sdkversion")).getText().toString());
            // The back link closes the phone dialog and returns to the choice dialog.
            tap(phone, "eltator_tv_backtologintype");
            await(() -> shown("twLoginMobileDialog") == null && shown("logindialog") != null);

            tap(shown("logindialog"), "eltator_btn_phone_login");
            phone = awaitDialog("twLoginMobileDialog");
            type(phone, "eltator_phonenum_input", "13900139000");
            View getCode = view(phone, "eltator_btn_getverificationcode");
            tap(phone, "eltator_btn_getverificationcode");
            // the code is asked and its answer taken (the button's countdown runs)
            await(() -> server.account.smsCode("13900139000") != null && !getCode.isEnabled());
            type(phone, "eltator_verificationcode_input", server.account.smsCode("13900139000"));
            tap(phone, "eltator_btn_login_phonenum");
            // A successful phone login also closes the phone dialog.
            await(() -> loginResult() != null && shown("twLoginMobileDialog") == null);
            assertEquals(wfUid("13900139000"), loginResult());
        } finally {
            meta().putBoolean("ELTATOR_ISTENCENT", false);
        }
    }

    @Test
    public void channelLogoLoginRegistersThroughTheChannelPage() throws Exception {
        // A logo value of "1" selects the channel dialog, which hides the phone tab and registers
        // straight through to a login result.
        meta().putString("ELTATOR_LOGO", "1");
        try {
            start();
            press("登录");
            Fragment login = awaitDialog("logindialog");
            assertTrue(login instanceof TwLoginDialog_qudao);
            assertEquals(View.GONE, view(login, "eltator_tab_phone").getVisibility());
            tap(login, "eltator_tab_register");
            TextView account = view(login, "eltator_account_login_account");
            await(() -> account.getText().length() > 0);
            String uname = account.getText().toString();
            tap(login, "eltator_account_login_reg");
            await(() -> loginResult() != null);
            assertEquals(wfUid(uname), loginResult());
        } finally {
            meta().putString("ELTATOR_LOGO", "0");
        }
    }

    @Test
    public void logoutEndsTheSessionAndAutoLogin() throws Exception {
        server.account.registerAccount("leaver01", "secret01");
        start();
        press("登录");
        awaitDialog("logindialog");
        ((CheckBox) view(shown("logindialog"), "eltator_cb_auto_login")).setChecked(true);
        accountLogin("leaver01", "secret01");
        await(() -> loginResult() != null);
        assertTrue(server.account.isLoggedIn("leaver01"));
        assertEquals(true, SPUtils.get(game, "isautologin", false));

        // 注销 must end the server session and turn the auto-login preference off.
        press("注销");
        await(() -> game.log.getText().toString().contains("onLogout"));
        assertFalse(server.account.isLoggedIn("leaver01"));
        assertEquals(false, SPUtils.get(game, "isautologin", true));
    }

    /** A new account that must give its real name logs in; its notice's button opens the form. */
    private Fragment realNameForm(String uname) throws Exception {
        // Both server flags are set to 1 before the account is registered and the game starts, so
        // this login brings the real-name notice.
        server.account.isVerify = 1;
        server.account.forceLogin = 1;
        server.account.registerAccount(uname, "secret01");
        start();
        press("登录");
        accountLogin(uname, "secret01");
        tap(awaitDialog("twAuthenticationNoticeDialog"), "eltator_btn_authenticate");
        // the form sends with the session's token, which the login's verification brings (a player types meanwhile)
        await(() -> TWSDK.getInstance().getUser() != null);
        return awaitDialog("twAuthenticationDialog");
    }

    @Test
    public void realNameNoticeAfterLogin() throws Exception {
        Fragment form = realNameForm("minor01");
        assertTrue(form instanceof TwAuthenticationDialog);
        assertNull(shown("twAuthenticationNoticeDialog"));

        // An empty submit only shows the name toast; a name and id then close the form and store
        // the name on the server.
        tap(form, "eltator_btn_submit");
        toast("请输入真实姓名");
        type(form, "eltator_et_authentication", "张三");
        type(form, "eltator_et_input_id", "11010519491231002X");
        tap(form, "eltator_btn_submit");
        await(() -> shown("twAuthenticationDialog") == null);
        assertEquals("张三", server.account.accounts.get("minor01").realName);
        // The preference key is the server uid followed by _FCM, and it holds 1 after the submit.
        assertEquals(1, SPUtils.get(game, server.account.accounts.get("minor01").uid + "_FCM", 0));
    }

    /** A password of 32 characters (the MD5 the server hands back) logs in with type 2. */
    @Test
    public void md5PasswordLogsInWithType2() throws Exception {
        server.account.registerAccount("hashed01", "secret01");
        start();
        press("登录");
        // The 32-character hex digest of the real password is typed as the password.
        accountLogin("hashed01", md5("secret01"));
        await(() -> loginResult() != null);
        // The first login request carries type 2.
        assertEquals("2", passport("login").get(0).param("type"));
    }

    /** Auto-login needs the remembered account in the history file; without it the dialog opens. */
    @Test
    public void autoLoginWithoutTheHistoryFileOpensTheDialog() throws Exception {
        server.account.registerAccount("gone01", "secret01");
        start();
        rememberForAutoLogin("gone01", "secret01");
        // The history entry is removed while the preferences still name the account, so 登录 opens
        // the dialog and sends no login request.
        LoginInfoUtils.delAccountFormSDCard("gone01");
        press("登录");
        awaitDialog("logindialog");
        assertTrue(passport("login").isEmpty());
    }

    /** The history file: each login moves its account last, a password kept only when asked, removal clears the last login. */
    @Test
    public void historyFileAddAndRemove() throws Exception {
        start();
        LoginInfoUtils.addLoginInfoToSDCard(game, "aaa", "p1", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "bbb", "p2", false);
        // Adding aaa again moves it behind bbb and replaces its password with p3.
        LoginInfoUtils.addLoginInfoToSDCard(game, "aaa", "p3", true);
        List<LoginInfo> list = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(2, list.size());
        assertEquals("bbb", list.get(0).getU());
        // bbb was saved with false, so its stored password is empty.
        assertEquals("", list.get(0).getP());
        assertEquals("aaa", list.get(1).getU());
        assertEquals("p3", list.get(1).getP());
        assertTrue(LoginInfoUtils.isHaveAccountFormSDCard("bbb"));

        LoginInfoUtils.delAccountFormSDCard("aaa");
        assertEquals(1, LoginInfoUtils.getLoginInfoFormSDCard().size());
        // Removing aaa, the last account saved, also empties the eltator_account preference.
        assertEquals("", TwUtils.getStringKeyForValue(game, "eltator_account"));
        LoginInfoUtils.delAccountFormSDCard("bbb");
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("bbb"));
    }

    /** The account file keeps its own uid/token history: a login adds to it, whatever the preferences hold. */
    @Test
    public void loginAddsToTheAccountFilesUidHistory() throws Exception {
        server.account.registerAccount("player01", "secret01");
        // Seeds the account file with one entry, uid 4000001 and token t1, before the game starts.
        String kept = new JSONArray().put(new JSONObject().put("uid", "4000001").put("token", "t1")).toString();
        WFAccountSaveUtils.setString(app, WFASPUtil.UID_Token, kept);
        start();
        press("登录");
        accountLogin("player01", "secret01");
        await(() -> loginResult() != null);
        String history = WFAccountSaveUtils.getString(app, WFASPUtil.UID_Token, "");
        // Both the seeded uid and the new uid must appear as quoted JSON strings; the history is
        // the failure message.
        assertTrue(history, history.contains("\"4000001\"") && history.contains("\"" + wfUid("player01") + "\""));
    }

    /** Accounts an older version kept in its preferences move to the history file; no password is logged. */
    @Test
    public void oldVersionAccountsMoveToTheHistoryUnlogged() throws Exception {
        start();
        // The older format is a JSON array of objects that map an account name to its password.
        TwUtils.setSharePreferences(game, "eltator_info", "[{\"old01\":\"oldpass01\"}]");
        press("登录");
        awaitDialog("logindialog");
        assertTrue(LoginInfoUtils.isHaveAccountFormSDCard("old01"));
        // No log message may contain the old password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("oldpass01"));
        }
    }

    /** With the account host down, the login error dialog shows (TwCommomDialog.show before it is added). */
    @Test
    public void hostDownShowsTheLoginErrorDialog() throws Exception {
        start();
        press("登录");
        Fragment login = awaitDialog("logindialog");
        // The server is stopped after the dialog is shown, so only the login request fails.
        server.stop();
        accountLogin("someone", "secret01");
        // The failure opens an error dialog tagged onAuthResult, and the account dialog keeps its
        // view behind it.
        Fragment error = awaitDialog("onAuthResult");
        assertTrue(((TextView) view(error, "eltator_tv_dialog_content")).getText().toString().contains("登录异常"));
        assertNotNull(login.getView());
    }

    /** The real-name answer that comes after the game's state is saved (sent to the background) still closes the form. */
    @Test
    public void realNameAnswerAfterTheStateIsSavedClosesTheForm() throws Exception {
        Fragment form = realNameForm("late01");
        type(form, "eltator_et_authentication", "张三");
        type(form, "eltator_et_input_id", "11010519491231002X");
        // The activity's state is saved before the submit, so the server's answer arrives after
        // the save.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(game, new Bundle());
        tap(form, "eltator_btn_submit");
        await(() -> shown("twAuthenticationDialog") == null);
        assertEquals("张三", server.account.accounts.get("late01").realName);
    }

    /** The auto-login pop dismissed before its countdown ends does not log in. */
    @Test
    public void autoLoginPopDismissedEarlyDoesNotLogIn() throws Exception {
        server.account.registerAccount("early01", "secret01");
        start();
        rememberForAutoLogin("early01", "secret01");
        press("登录");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.dismiss();
        // Thirty rounds of a 100 ms sleep plus a main-looper idle give the dismissed popup's
        // countdown time to run; no login request may appear.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(passport("login").isEmpty());
    }

    /** Built with an attribute set, the quick-register views hold their form too. */
    @Test
    public void registerViewsBuiltWithAttributesHoldTheirForm() throws Exception {
        start();
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet().build();
        // Both quick-register views are built with an empty attribute set and must still hold one
        // child that contains the register button.
        ViewGroup[] views = {new TwRegisterQuickView(game, attrs), new TwRegisterQuickView_qudao(game, attrs)};
        for (ViewGroup v : views) {
            assertEquals(1, v.getChildCount());
            assertNotNull(v.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg")));
        }
    }

    private static String md5(String s) throws Exception {
        // A BigInteger with signum 1 keeps the digest positive, and %032x pads it with leading
        // zeros, so the result is always 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** The account the last login remembered, with auto-login on, as the account dialog leaves it. */
    private void rememberForAutoLogin(String account, String password) {
        LoginInfoUtils.addLoginInfoToSDCard(game, account, password, true);
        // All four writes are needed; without the history entry, 登录 opens the dialog instead, as
        // autoLoginWithoutTheHistoryFileOpensTheDialog checks.
        SPUtils.put(game, "isautologin", true);
        TwUtils.setSharePreferences(game, "eltator_account", account);
        TwUtils.setSharePreferences(game, "eltator_password", password);
    }
}
