/*
 * Robolectric tests that drive the channel's pay flow from the game's pay button to the result the
 * game logs. Each test logs a player in, opens the cashier fragment, taps WeChat, Alipay or
 * UnionPay, and then checks what the backend server object received on each path, which screen was
 * started, and what text reached the game's log. The server, game activity and UI helpers come
 * from EltatorChannelSupport. payHosts runs before every test and points the WeChat-H5 order
 * service at that same server. The log line onResult 11 appears whenever a pay ends without
 * delivery, and onPayResult appears when the product is delivered.
 */
package com.eltator.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.twsdk.ZFTSdk;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.wxwap.WXH5PayActivity;
import com.eltator.twsdk.order.wxwap.WxWapOrderService;
import com.talvaro.backend.BackendServer;
import com.talvaro.billing.Billing;
import com.wf.sdk.EltatorChannelSupport;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.plug.WFPay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** The pay jobs of the Eltator channel, from the game's pay button to its pay result. */
@RunWith(RobolectricTestRunner.class)
public class TwPayDialogTest extends EltatorChannelSupport {

    /**
     * WxWapOrderService.HOST is a static field, so it is set again before each test to this test's
     * server URL, where the WeChat-H5 tests expect their /sdk/pay and /sdk/query requests.
     */
    @Before
    public void payHosts() {
        // the setting of the WeChat-H5 pay host
        WxWapOrderService.HOST = server.url();
    }

    /** The game starts, logs in through the login dialog and submits its role. */
    private void login(String uname) throws Exception {
        loggedIn(uname);
        press(game, "提交角色");
    }

    /** The game's pay button, to the cashier. */
    private Fragment cashier() throws Exception {
        // The order count is read before the press, so the wait ends only once this press has
        // created a new order and not on one left by an earlier cashier in the same test.
        int orders = server.pay.orders.size();
        press(game, "支付");
        until(() -> server.pay.orders.size() > orders);
        // The cashier is looked up by its fragment tag; the WeChat and QR checks later read their
        // views from this fragment.
        return fragment("twPayDialog");
    }

    /**
     * Counts occurrences of text in the log by splitting on it. Limit -1 keeps trailing empty
     * pieces, so a log that ends with the text still counts: "a onResult 11 b onResult 11" gives
     * three pieces, so the count is 2. The text is used as a regex, which is harmless for the
     * plain strings passed here.
     */
    private int count(String text) {
        return log().split(text, -1).length - 1;
    }

    /**
     * Returns the do parameter of the newest request on the v4 index path, which names the pay
     * route the last tap chose. If no such request was received, the get call throws.
     */
    private String lastDo() {
        return server.receivedOn("/api/sdk_v4/index.php").get(server.receivedOn("/api/sdk_v4/index.php").size() - 1).param("do");
    }

    /**
     * Registers a package with the shadow package manager, so the SDK's installed-app checks for
     * WeChat or Alipay find it present.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void payOpensTheCashierWithTheOrder() throws Exception {
        login("payer01");
        Fragment cashier = cashier();
        // the WF order in fen, the Eltator order in yuan * 100, signed (the stand-in checks the sign)
        assertEquals(600, server.receivedOn("/z/2/386").get(0).json().getInt("o"));
        // The Eltator order sends money as the string 600.0, while the cashier shows 6.0 yuan, so
        // the order amount is the shown price times 100.
        BackendServer.Request order = server.receivedOn("/pay/getOrderID/index.php").get(0);
        assertEquals("600.0", order.param("money"));
        // The order's extension must be a key of a recorded WF order, which links the two orders.
        assertTrue(server.pay.wfOrders.containsKey(order.param("extension")));
        assertEquals("pay", server.receivedOn("/state.php").get(server.receivedOn("/state.php").size() - 1).param("do"));
        assertEquals("金额：6.0元", ((TextView) view(cashier, "eltator_tv_price")).getText().toString());
        assertEquals("【一区】- ", ((TextView) view(cashier, "eltator_tv_service_name")).getText().toString());
        assertEquals("勇者", ((TextView) view(cashier, "eltator_tv_game_name")).getText().toString());
        assertEquals("60金币", ((TextView) view(cashier, "eltator_tv_game_hint")).getText().toString());
        // For the default channel, all three method rows are visible; with channel 67 the UnionPay
        // row is hidden (see payMethodsRouteByChannelAndPlatform).
        for (String method : new String[]{"eltator_ll_wxpay", "eltator_ll_zfbpay", "eltator_ll_yhkpay"}) {
            assertEquals(View.VISIBLE, view(cashier, method).getVisibility());
        }
        // The notice row appears only after the cashier is shown, so the test waits for it instead
        // of asserting it at once.
        until(() -> view(cashier, "eltator_ll_notify").getVisibility() == View.VISIBLE);
        assertEquals("亲爱的payer01，充值请认准官方渠道", ((TextView) view(cashier, "eltator_tv_notify")).getText().toString());
    }

    @Test
    public void unionPayIsRefusedUnpaidAndDeliversWhenPaid() throws Exception {
        login("payer02");
        tap(cashier(), "eltator_ll_yhkpay");
        // billingAnswers hands back the started pay screen's intent; its via extra confirms the
        // UnionPay route.
        assertEquals("unionpay", billingAnswers().intent.getStringExtra("via"));
        // First round, unpaid: the game gets onResult 11 and the unpaid toast, and onPayResult
        // never appears.
        until(() -> log().contains("onResult 11"));
        assertEquals("unionpay", Billing.last().reachedVia);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(log().contains("onPayResult"));

        // Second round: the token is marked paid before the pay screen answers, so the follow-up
        // query finds it paid and the game receives the product.
        tap(cashier(), "eltator_ll_yhkpay");
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Billing.setPaid(Billing.last().token);
        billingAnswers();
        until(() -> log().contains("onPayResult productId=gold_60 productName=60金币"));
        assertNull(game.getFragmentManager().findFragmentByTag("twPayDialog"));
        // Exactly one onResult 11 remains overall, because the paid round adds none.
        assertEquals(1, count("onResult 11"));
    }

    /** A pay screen that answers with no extras (the player backed out) cancels the pay. */
    @Test
    public void payScreenAnsweringWithoutExtrasCancels() throws Exception {
        login("payer11");
        tap(cashier(), "eltator_ll_yhkpay");
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // A cancelled result with an empty Intent is how a player backing out looks to the SDK,
        // and it must end in onResult 11.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        until(() -> log().contains("onResult 11"));
    }

    /** Without WeChat the QR code is shown and the order asked every 5 s: paid ends it, or 120 s. */
    @Test
    public void weChatQrIsPolledUntilPaidOrItsEnd() throws Exception {
        login("payer03");
        Fragment cashier = cashier();
        tap(cashier, "eltator_ll_wxpay");
        // With WeChat not installed, the WeChat tap takes the QR route (do=wxQr) and hides the
        // method list.
        until(() -> view(cashier, "eltator_ll_qr").getVisibility() == View.VISIBLE);
        assertEquals("wxQr", lastDo());
        assertEquals(View.GONE, view(cashier, "eltator_ll_pay_select").getVisibility());
        until(() -> ((ImageView) view(cashier, "eltator_iv_qr")).getDrawable() != null);
        int asked = server.receivedOn("/api/pay_query.php").size();
        // Sixty seconds of looper time at a 5 s period gives 60 / 5 = 12 queries, and the pay is
        // still not cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        until(() -> server.receivedOn("/api/pay_query.php").size() >= asked + 12);
        assertFalse(log().contains("onResult 11"));
        // Another 61 s takes the total to 121 s, past the 120 s end, so the polling stops with
        // onResult 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> log().contains("onResult 11"));

        // A second cashier in the same test: paying while the QR shows ends the polling with
        // delivery, and the onResult 11 count stays at 1.
        Fragment second = cashier();
        tap(second, "eltator_ll_wxpay");
        until(() -> view(second, "eltator_ll_qr").getVisibility() == View.VISIBLE);
        Billing.setPaid(Billing.last().token);
        until(() -> log().contains("onPayResult productId=gold_60"));
        assertEquals(1, count("onResult 11"));
    }

    /** The game logs in and pays by the WeChat-H5 way (platform 3 of p_change.php): the page it starts. */
    private Intent weChatH5Page(String uname) throws Exception {
        login(uname);
        // WeChat must look installed and wxPlatform must be 3; otherwise the tap goes to the QR or
        // another route, not to the H5 page.
        install("com.tencent.mm");
        server.pay.wxPlatform = "3";
        tap(cashier(), "eltator_ll_wxpay");
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    /** Platform 3 of p_change.php: the WeChat-H5 pay (ZFTSdk → WXH5PayActivity → the order query). */
    @Test
    public void weChatH5PayIsQueriedOnReturn() throws Exception {
        Intent started = weChatH5Page("payer04");
        assertEquals(WXH5PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("zhipay_wx", lastDo());
        // The /sdk/pay request carries the Billing token as token_id, which ties the H5 order to
        // the billing record.
        assertEquals(Billing.last().token, server.receivedOn("/sdk/pay").get(0).json().getString("token_id"));
        // The page is built from the exact intent the SDK started, so it receives the same extras.
        ActivityController<WXH5PayActivity> page = Robolectric.buildActivity(WXH5PayActivity.class, started).setup();
        // its WebView is on screen and shows the host's pay page
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // The WebView loads the server's cashier URL with the token appended.
        assertEquals(server.url() + "/cashier?token=" + Billing.last().token, shadowOf(web).getLastLoadedUrl());
        Billing.setPaid(Billing.last().token);
        // Pausing and resuming the page, as on a return from WeChat, triggers the single order
        // query that delivers the product.
        page.pause().resume();
        until(() -> log().contains("onPayResult productId=gold_60"));
        assertEquals(1, server.receivedOn("/sdk/query").size());
    }

    /** Back on the WeChat-H5 pay page before WeChat opens: the order is asked and the game gets its result. */
    @Test
    public void weChatH5PayBackBeforeWeChatIsQueried() throws Exception {
        ActivityController<WXH5PayActivity> page = Robolectric.buildActivity(WXH5PayActivity.class, weChatH5Page("payer10")).setup();
        // Pressing back before WeChat opens finishes the page and still runs one order query. The
        // order is unpaid, so the game gets onResult 11.
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        until(() -> log().contains("onResult 11"));
        assertEquals(1, server.receivedOn("/sdk/query").size());
    }

    /** The caller interrupts a WeChat-H5 order while its pay link is asked: the order fails and no pay page opens. */
    @Test
    public void interruptedWeChatH5OrderOpensNoPage() throws Exception {
        // No login here: ZFTSdk.pay is called directly with a token, skipping the cashier.
        game = initGame();
        install("com.tencent.mm");
        CountDownLatch interrupted = new CountDownLatch(1);
        // The /sdk/pay route blocks on the latch, so interruptPay lands while the pay-link request
        // is still in flight.
        server.route("/sdk/pay", r -> {
            interrupted.await();
            return new JSONObject().put("status", 0).put("pay_url", server.url() + "/cashier");
        });
        List<String> results = new CopyOnWriteArrayList<>();
        ZFTSdk.getInstance().pay("wx h5 proxy pay", new JSONObject().put("token_id", "t1"), new CallBack() {
            public void onSucceed() {
                results.add("succeed");
            }

            public void onFailed(OrderException e) {
                results.add("failed");
            }
        });
        await(() -> !server.receivedOn("/sdk/pay").isEmpty());
        ZFTSdk.getInstance().interruptPay();
        interrupted.countDown();
        // The wait ends on either outcome, a callback or a started page. That way a wrong outcome
        // also ends the wait, and the asserts below then fail.
        await(() -> !results.isEmpty() || shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(Collections.singletonList("failed"), results);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** Another channel's Alipay is the web cashier; its result (request 123) asks the pay host (S2). */
    @Test
    public void alipayWebPageIsQueriedOnReturn() throws Exception {
        login("payer05");
        install("com.eg.android.AlipayGphone");
        // Setting the channel id to 67 sends Alipay to the web cashier activity with bg=alipay
        // (do=heepay_alipay) instead of the app route.
        TwBaseInfo.gChannelId = "67";
        tap(cashier(), "eltator_ll_zfbpay");
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(TwWebReActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("alipay", page.intent.getStringExtra("bg"));
        assertEquals("heepay_alipay", lastDo());
        int asked = server.receivedOn("/api/pay_query.php").size();
        // RESULT_OK with null data triggers exactly one pay_query call; the order is unpaid, so
        // the game gets onResult 11.
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, null);
        until(() -> log().contains("onResult 11"));
        assertEquals(asked + 1, server.receivedOn("/api/pay_query.php").size());
    }

    /** WeChat by channel and p_change.php's platform; Alipay by the app being there. */
    @Test
    public void payMethodsRouteByChannelAndPlatform() throws Exception {
        login("payer06");
        install("com.tencent.mm");
        // Each entry holds the expected do value for wxPlatform 0 to 4, optionally followed by the
        // via extra the billing screen reports. For example, platform 1 expects do=wft_wx via
        // swiftpass, and platform 2 expects wap_xw with no via check.
        String[] expected = {"sdk_heepay_wx heepay", "wft_wx swiftpass", "wap_xw", "zhipay_wx", "zhipay_wx_xcx wft applet"};
        for (int platform = 0; platform < expected.length; platform++) {
            server.pay.wxPlatform = "" + platform;
            Fragment cashier = cashier();
            int calls = server.receivedOn("/api/sdk_v4/index.php").size();
            tap(cashier, "eltator_ll_wxpay");
            // each way opens its page (the WeChat-H5 one after its order): cleared before the next
            until(() -> server.receivedOn("/api/sdk_v4/index.php").size() > calls && shadowOf(game).peekNextStartedActivity() != null);
            // Limit 2 splits only at the first space, so "zhipay_wx_xcx wft applet" keeps "wft
            // applet" whole as the via value.
            String[] route = expected[platform].split(" ", 2);
            assertEquals(route[0], lastDo());
            if (route.length > 1) {
                assertEquals(route[1], billingAnswers().intent.getStringExtra("via"));
            }
            // Closing the cashier and clearing started activities makes the next round's peek see
            // only its own page.
            tap(cashier, "eltator_iv_close_dia");
            shadowOf(game).clearNextStartedActivities();
        }
        // Without the Alipay app, Alipay falls back to its QR code (aliQr).
        Fragment cashier = cashier();
        tap(cashier, "eltator_ll_zfbpay");
        until(() -> view(cashier, "eltator_ll_qr").getVisibility() == View.VISIBLE);
        assertEquals("aliQr", lastDo());
        tap(cashier, "eltator_iv_close_dia");

        // With the Alipay app installed, the Alipay tap goes through billing with via alipay and
        // do=alipay_aop.
        install("com.eg.android.AlipayGphone");
        tap(cashier(), "eltator_ll_zfbpay");
        until(() -> "alipay".equals(Billing.last().reachedVia));
        assertEquals("alipay_aop", lastDo());

        // Channel 67 hides UnionPay, and WeChat takes wap_xw even though wxPlatform is still "4",
        // left over from the loop.
        TwBaseInfo.gChannelId = "67";
        Fragment other = cashier();
        assertEquals(View.GONE, view(other, "eltator_ll_yhkpay").getVisibility());
        tap(other, "eltator_ll_wxpay");
        until(() -> "wap_xw".equals(lastDo()));

        // platform "1" of state.php do=pay opens the new cashier
        server.pay.payPlatform = "1";
        press(game, "支付");
        // The new cashier is found right after the press, with no wait.
        assertEquals(TwPayNewDialog.class, fragment("twPayNewDialog").getClass());
    }

    @Test
    public void refusalsBeforeTheCashier() throws Exception {
        // With these account flags, an unverified player's pay opens the authentication notice
        // instead of the cashier.
        server.account.isVerify = 1;
        server.account.forcePay = 1;
        login("payer07");
        WFPayParams big = new WFPayParams();
        big.setWfProductId("gold_big");
        big.setCpProductName("大礼包");
        // A price of 1000100 is refused with the amount-too-large toast before any cashier opens.
        big.setCpPrice(1000100);
        WFPay.getInstance().pay(big);
        until(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));

        press(game, "支付");
        Fragment notice = fragment("twAuthenticationNoticeDialog");
        assertEquals(game.getString(TwUtils.addRInfo("string", "eltator_authentication_beforepay")),
                ((TextView) view(notice, "eltator_txt_authentication_content")).getText().toString());

        // The middle part of the ID is the date twelve years back in yyyyMMdd form, so the player
        // reads as a minor. Pay then stops at the anti-addiction dialog with onResult 11 and no
        // new order.
        server.account.accounts.get("payer07").idCard = "110105" + java.time.LocalDate.now().minusYears(12).format(
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "0011";
        int orders = server.pay.orders.size();
        press(game, "支付");
        Fragment stop = fragment("antiOauthNoticeDialog");
        assertEquals("根据防沉迷规定，未成年人暂不能充值", ((TextView) view(stop, "eltator_txt_authentication_content")).getText().toString());
        assertTrue(log().contains("onResult 11"));
        assertNull(game.getFragmentManager().findFragmentByTag("twPayDialog"));
        assertEquals(orders, server.pay.orders.size());

        // the order sign (TWOrderUtils) is made with the game's app key: another key on the host refuses it
        server.account.appKey = "another_key";
        press(game, "支付");
        // The sign refused under the other key gives a second onResult 11 and the order-failed
        // toast, and the order count is unchanged.
        until(() -> count("onResult 11") == 2);
        assertEquals("下单失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.pay.orders.size());
    }

    @Test
    public void orderRefusedToASignedOutSessionLogsTheGameOut() throws Exception {
        login("payer09");
        // the backend ends the session (a sign-out elsewhere): the next order is refused
        new java.net.URL(server.url() + "/passport.php?do=unlogin&user_name=payer09").openStream().close();
        press(game, "支付");
        // The refused order logs the game out and shows the account-abnormal toast.
        until(() -> log().contains("onLogout"));
        assertEquals("亲爱的玩家，您好！账号异常，如有需要请联系客服", ShadowToast.getTextOfLatestToast());
    }

    /** The WF order refused for the anti-addiction pay limit (a code with no tip of its own): its toast, and the game's pay failure. */
    @Test
    public void orderRefusedForThePayLimitReachesTheGame() throws Exception {
        login("payer11");
        // The WF order route answers resultCode 1 with errMsg and payLimitCode 3021; the toast
        // shows errMsg as given.
        server.route("/z/2/386", r -> new JSONObject().put("resultCode", 1).put("errMsg", "本月充值已达上限").put("payLimitCode", 3021));
        press(game, "支付");
        until(() -> log().contains("onResult 11"));
        assertEquals("本月充值已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheCashierCancelsThePayOnce() throws Exception {
        login("payer08");
        tap(cashier(), "eltator_iv_close_dia");
        until(() -> log().contains("onResult 11"));
        // After the cancel, 5 more seconds of looper time must not fire a second onResult 11, and
        // the cashier must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, count("onResult 11"));
        assertNull(game.getFragmentManager().findFragmentByTag("twPayDialog"));
    }
}
