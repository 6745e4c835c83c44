/* Part of the backend stand-in (see BackendServer): the Eltator pay host and the billing calls (orders, cashier state, pay methods, order query, WeChat-H5 pay). */
package com.talvaro.backend;

import static com.talvaro.backend.BackendServer.fail;
import static com.talvaro.backend.BackendServer.nz;
import static com.talvaro.backend.BackendServer.ok;

import com.talvaro.billing.Billing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The orders it issued (the WF order /z/2/386/, registered here; and pay/getOrderID, whose sign it
 * checks), the cashier's settings (state.php do=pay, p_change.php), the pay calls of the pay host
 * (each issues a pay token for the order it names, see {@link Billing}), Payquery (paid only when a
 * billing stand-in was set to paid for that order) and the WeChat-H5 pay host (/sdk/pay, /sdk/query).
 */
public class PayEndpoints {

    /** One order of pay/getOrderID. */
    public static class Order {
        public final String orderId;
        public final String uname;
        public final String money;
        public final String productId;

        Order(String orderId, String uname, String money, String productId) {
            this.orderId = orderId;
            this.uname = uname;
            this.money = money;
            this.productId = productId;
        }
    }

    /** state.php do=pay: "1" opens the new cashier (TwPayNewDialog), else the cashier. */
    public volatile String payPlatform = "0";
    /** p_change.php: the WeChat pay of channels 1 and 68 (0 Heepay, 1 SwiftPass, 2 web, 3 WeChat-H5, 4 applet). */
    public volatile String wxPlatform = "2";

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** WF order id → the game's order (its "i" extension). */
    public final Map<String, JSONObject> wfOrders = new ConcurrentHashMap<>();
    /** Order ids stay unique across stand-in instances, as the billing record outlives each one. */
    private static final AtomicInteger seq = new AtomicInteger(1000);
    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        server.route("/z/2/386", this::wfOrder);
        server.route("/pay/getOrderID", this::getOrderID);
        server.route("/pay/getOrderID/index.php", this::getOrderID);
        server.route("/state.php#pay", this::statePay);
        server.route("/passport.php#pmd", this::pmd);
        server.route("/p_change.php", this::wxPlatform);
        for (String doValue : new String[]{"alipay_aop", "aliQr", "heepay_alipay", "sdk_heepay_wx", "wft_wx", "wap_xw",
                "wxQr", "zhipay_wx", "zhipay_wx_xcx", "unionpay"}) {
            server.route("/api/sdk_v4/index.php#" + doValue, this::payCall);
        }
        server.route("/api/pay_query.php#Payquery", this::payQuery);
        server.route("/sdk/pay", this::h5Pay);
        server.route("/sdk/query", this::h5Query);
        server.route("/cashier", this::cashier);
        server.route("/qr.png", this::qr);
    }

    /** WF order: JSON body {a app, j WF uid, n product, o price in fen, i game extension, ...} → a{ab, orderId}. */
    private Object wfOrder(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        if (!server.account.wfUids.containsValue(body.optString("j")) || body.optInt("o") <= 0) {
            return new JSONObject().put("resultCode", 1).put("errMsg", "下单失败：用户未登录或金额错误");
        }
        String orderId = "WF" + seq.incrementAndGet();
        wfOrders.put(orderId, body);
        JSONObject a = new JSONObject().put("ab", orderId).put("orderId", orderId);
        return new JSONObject().put("resultCode", 0).put("errMsg", "").put("a", a);
    }

    /** pay/getOrderID: the TWOrderUtils sign over the sent fields and the app key; minors are stopped. */
    private Object getOrderID(BackendServer.Request r) throws Exception {
        String sign = AccountEndpoints.md5("userID=" + r.param("userID") + "productID=" + r.param("productID")
                + "money=" + r.param("money") + "roleID=" + r.param("roleID") + "serverID=" + r.param("serverID")
                + "extension=" + r.param("extension") + server.account.appKey);
        if (!sign.equals(r.param("sign"))) {
            return fail("签名错误");
        }
        AccountEndpoints.Account account = null;
        for (AccountEndpoints.Account a : server.account.accounts.values()) {
            if (String.valueOf(a.uid).equals(r.param("userID"))) {
                account = a;
            }
        }
        if (account == null || !server.account.isLoggedIn(account.uname)) {
            return fail("用户未登录").put("playero", "user_logout").put("data", new JSONObject());
        }
        if (isMinor(account.idCard)) {
            JSONObject content = new JSONObject().put("nameFcm", "").put("appLogout", "退出游戏")
                    .put("userLogout", "切换账号").put("userBack", "返回游戏");
            JSONObject data = new JSONObject().put("msge", "根据防沉迷规定，未成年人暂不能充值").put("antiOauthContent", content);
            return fail("未成年人暂不能充值").put("playero", "dialog").put("data", data);
        }
        String orderId = "TW" + seq.incrementAndGet();
        orders.put(orderId, new Order(orderId, account.uname, r.param("money"), r.param("productID")));
        JSONObject extension = new JSONObject().put("channelId", nz(r.param("mtype"))).put("msg", nz(r.param("extension")))
                .put("has_discount", 0);
        return ok().put("data", new JSONObject().put("orderID", orderId).put("extension", extension.toString()));
    }

    private static boolean isMinor(String idCard) {
        if (idCard == null || idCard.length() < 14) {
            return false;
        }
        LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return birth.plusYears(18).isAfter(LocalDate.now());
    }

    /** state.php do=pay: sign MD5(appid + time + channel), a logged-in uname → the cashier platform. */
    private Object statePay(BackendServer.Request r) throws Exception {
        if (!AccountEndpoints.md5(r.param("appid") + r.param("time") + r.param("mtype")).equals(r.param("sign"))) {
            return fail("签名错误");
        }
        if (!server.account.isLoggedIn(nz(r.param("uname")))) {
            return fail("用户未登录");
        }
        return ok().put("platform", payPlatform);
    }

    /** passport.php do=pmd: the marquee of a logged-in user. */
    private Object pmd(BackendServer.Request r) throws Exception {
        String uname = nz(r.param("uname"));
        if (!server.account.isLoggedIn(uname)) {
            return fail("登录已失效");
        }
        return ok().put("data", new JSONArray().put(new JSONObject().put("title", "亲爱的" + uname + "，充值请认准官方渠道")));
    }

    private Object wxPlatform(BackendServer.Request r) throws Exception {
        return ok().put("platform", wxPlatform);
    }

    /** A pay call of the pay host: the order (ext or orderid) of this user, for its amount, gets a pay token. */
    private Object payCall(BackendServer.Request r) throws Exception {
        String doValue = r.param("do");
        Order order = orders.get(nz(r.param("ext") != null ? r.param("ext") : r.param("orderid")));
        if (order == null || !order.uname.equals(r.param("username"))) {
            return fail("订单不存在");
        }
        double paymoney = Double.parseDouble(nz(r.param("paymoney")).isEmpty() ? "0" : r.param("paymoney"));
        if (Math.abs(paymoney * 100 - Double.parseDouble(order.money)) >= 100) {
            return fail("金额错误");
        }
        Billing.Payment p = Billing.issue(order.orderId, r.param("paymoney"), doValue);
        String page = server.url() + "/cashier?token=" + p.token;
        switch (doValue) {
            case "alipay_aop":
                return ok().put("orderString", p.token);
            case "aliQr":
            case "wxQr":
                return ok().put("qrcode", server.url() + "/qr.png?token=" + p.token);
            case "heepay_alipay":
            case "wap_xw":
                return ok().put("pay_url", page);
            case "sdk_heepay_wx":
                return ok().put("token_id", p.token).put("agent_id", "1").put("agent_bill_id", order.orderId);
            case "zhipay_wx_xcx":
                return ok().put("data", new JSONObject().put("appletAppId", "gh_stand_in").put("appletId", "pages/pay")
                        .put("appletTokenId", p.token));
            default: // wft_wx, zhipay_wx, unionpay
                return ok().put("token_id", p.token).put("orderid", p.token);
        }
    }

    /** Payquery: sign MD5(appKey + time); paid only if a billing stand-in was set to paid for the order. */
    private Object payQuery(BackendServer.Request r) throws Exception {
        if (!AccountEndpoints.md5(server.account.appKey + r.param("time")).equals(r.param("sign"))) {
            return fail("签名错误");
        }
        if (!orders.containsKey(nz(r.param("orderid")))) {
            return fail("订单不存在");
        }
        return Billing.isOrderPaid(r.param("orderid")) ? ok().put("msg", "支付成功") : fail("订单未支付");
    }

    /** WeChat-H5 pay host: {token_id, trade_type} → {status, pay_url}. */
    private Object h5Pay(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        Billing.Payment p = Billing.find(body.optString("token_id"));
        if (p == null || !"pay.weixin.wap".equals(body.optString("trade_type"))) {
            return new JSONObject().put("status", 1).put("message", "token_id无效");
        }
        Billing.reach("wechat h5", p.token);
        return new JSONObject().put("status", 0).put("message", "").put("pay_url", server.url() + "/cashier?token=" + p.token);
    }

    /** WeChat-H5 query: {token_id} → {status, trade_state SUCCESS | NOTPAY}. */
    private Object h5Query(BackendServer.Request r) throws Exception {
        Billing.Payment p = Billing.find(r.json().optString("token_id"));
        if (p == null) {
            return new JSONObject().put("status", 1).put("message", "token_id无效");
        }
        return new JSONObject().put("status", 0).put("trade_state", p.paid ? "SUCCESS" : "NOTPAY");
    }

    /** The web cashier page of a pay token (unpaid unless a test set it to paid). */
    private Object cashier(BackendServer.Request r) {
        Billing.Payment p = Billing.find(nz(r.param("token")));
        boolean paid = p != null && Billing.reach("cashier", p.token);
        return "<html><body>" + (p == null ? "no such payment" : "order " + p.orderId + ": " + (paid ? "paid" : "unpaid"))
                + "</body></html>";
    }

    /** The QR image of a pay token: a plain square. */
    private Object qr(BackendServer.Request r) throws Exception {
        if (Billing.find(nz(r.param("token"))) == null) {
            return new byte[0];
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
