/* Part of the backend stand-in (see BackendServer): the Eltator account host (passport.php login and register, tokens, phone codes, bind phone, real-name, password, version update). */
package com.talvaro.backend;

import static com.talvaro.backend.BackendServer.fail;
import static com.talvaro.backend.BackendServer.nz;
import static com.talvaro.backend.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sign-in service: accounts it registered, passwords it checks, sessions and tokens it issued,
 * the SMS code it keeps per phone number. Also the WF login /z/1/386/ (registered here; WfEndpoints
 * belongs to another area), which trades an Eltator token for a WF uid, session id and token.
 */
public class AccountEndpoints {

    /** One account: its password, uid, real name (null until setFcm) and the devices that used it. */
    public static class Account {
        public final String uname;
        public String pwd;
        public final int uid;
        public String realName;
        public String idCard;
        public final List<String> devices = new ArrayList<>();

        Account(String uname, String pwd, int uid) {
            this.uname = uname;
            this.pwd = pwd;
            this.uid = uid;
        }
    }

    /** The app key the getToken sign is checked with (the ELTATOR_APP_KEY the game declares). */
    public volatile String appKey = "eltator_app_key";
    /** Real-name policy sent with each login: is_verify and is_force.login / is_force.p. */
    public volatile int isVerify = 0;
    public volatile int forceLogin = 0;
    public volatile int forcePay = 0;

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Passport session id → uname; Eltator token → uname; phone session id → phone. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> phoneSessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** WF uid per Eltator uid, and the WF session ids issued. */
    public final Map<Integer, String> wfUids = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    void register(BackendServer server) {
        server.route("/passport.php#login", this::login);
        server.route("/passport.php#fastreg", this::fastreg);
        server.route("/passport.php#reg", this::reg);
        server.route("/passport.php#getuuid", this::getuuid);
        server.route("/passport.php#get_login_phone_code", this::phoneCode);
        server.route("/passport.php#check_login_phone_code", this::checkPhoneCode);
        server.route("/passport.php#unlogin", this::unlogin);
        server.route("/passport.php#setFcm", this::setFcm);
        server.route("/user/getToken", this::getToken);
        server.route("/z/1/386", this::wfLogin);
    }

    /** Registers an account as reg does; returns null if the name is taken or a field is short. */
    public synchronized Account registerAccount(String uname, String pwd) {
        if (uname == null || uname.length() < 4 || pwd == null || pwd.length() < 6 || accounts.containsKey(uname)) {
            return null;
        }
        Account account = new Account(uname, pwd, nextUid++);
        accounts.put(uname, account);
        return account;
    }

    /** The code last "sent" to this phone number, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether this uname holds a live passport session (ended by unlogin). */
    public boolean isLoggedIn(String uname) {
        return sessions.containsValue(uname);
    }

    private Object login(BackendServer.Request r) throws Exception {
        Account account = accounts.get(nz(r.param("uname")));
        String pwd = nz(r.param("pwd"));
        boolean ok = account != null && ("2".equals(r.param("type"))
                ? md5(account.pwd).equalsIgnoreCase(pwd) : account.pwd.equals(pwd));
        if (!ok) {
            return fail(account == null ? "账号不存在" : "密码错误");
        }
        return loginAnswer(account, r, 0);
    }

    private Object fastreg(BackendServer.Request r) throws Exception {
        String uname;
        do {
            uname = "tw" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(uname));
        return ok().put("uname", uname).put("pwd", Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8));
    }

    private Object reg(BackendServer.Request r) throws Exception {
        Account account = registerAccount(r.param("uname"), r.param("pwd"));
        if (account == null) {
            return fail(accounts.containsKey(nz(r.param("uname"))) ? "账号已存在" : "账号或密码格式错误");
        }
        addDevice(account, r);
        return ok().put("uname", account.uname).put("uid", "" + account.uid).put("sessionid", newSession(account));
    }

    private Object getuuid(BackendServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        String device = nz(r.param("uuid"));
        for (Account account : accounts.values()) {
            if (!device.isEmpty() && account.devices.contains(device)) {
                data.put(new JSONObject().put("u", account.uname).put("p", md5(account.pwd)).put("is_yyb", 0));
            }
        }
        return ok().put("data", data);
    }

    private Object phoneCode(BackendServer.Request r) throws Exception {
        String phone = nz(r.param("phone"));
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        String session = token();
        phoneSessions.put(session, phone);
        return ok().put("msg", "验证码已发送").put("sessionid", session);
    }

    private Object checkPhoneCode(BackendServer.Request r) throws Exception {
        String phone = phoneSessions.get(nz(r.param("phpsessid")));
        if (phone == null || !nz(r.param("code")).equals(smsCodes.get(phone))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        int reg = 0;
        Account account = accounts.get(phone);
        if (account == null) {
            account = registerAccount(phone, token().substring(0, 10));
            reg = 1;
        }
        return loginAnswer(account, r, reg);
    }

    private Object unlogin(BackendServer.Request r) throws Exception {
        String uname = nz(r.param("user_name"));
        sessions.values().removeIf(uname::equals);
        tokens.values().removeIf(uname::equals);
        return ok().put("msg", "注销成功");
    }

    private Object setFcm(BackendServer.Request r) throws Exception {
        Account account = accounts.get(nz(r.param("uname")));
        if (account == null || !account.uname.equals(tokens.get(nz(r.param("phpsessid"))))) {
            return fail("登录已失效");
        }
        String idcard = nz(r.param("idcard"));
        if (nz(r.param("truename")).isEmpty() || !idcard.matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式错误");
        }
        account.realName = r.param("truename");
        account.idCard = idcard;
        return ok().put("msg", "认证成功");
    }

    /** user/getToken: checks the sign over appID, channelID, the decoded extension and the app key. */
    private Object getToken(BackendServer.Request r) throws Exception {
        String extension = nz(r.param("extension"));
        String decoded = URLDecoder.decode(extension, "utf-8");
        String sign = md5("appID=" + r.param("appID") + "channelID=" + r.param("channelID") + "extension=" + decoded + appKey);
        if (!sign.equals(r.param("sign"))) {
            return fail("签名错误");
        }
        JSONObject ext = new JSONObject(decoded);
        String uname = sessions.get(ext.optString("sessionid"));
        if (uname == null || !uname.equals(ext.optString("openid"))) {
            return fail("登录已失效，请重新登录");
        }
        Account account = accounts.get(uname);
        String token = token();
        tokens.put(token, uname);
        JSONObject user = new JSONObject().put("userID", account.uid).put("username", uname).put("token", token)
                .put("sdkUserID", "" + account.uid).put("sdkUserName", uname).put("extension", extension);
        return ok().put("data", user);
    }

    /** WF login: body {.., e: {token, userID}} → a: {aa uid, ab session id, ckToken}. */
    private Object wfLogin(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        Object e = body.opt("e");
        JSONObject channel = e instanceof JSONObject ? (JSONObject) e : new JSONObject(String.valueOf(e));
        Account account = accounts.get(nz(tokens.get(channel.optString("token"))));
        if (account == null || account.uid != channel.optInt("userID")) {
            return new JSONObject().put("resultCode", 2).put("errMsg", "token验证失败");
        }
        String wfUid = wfUids.computeIfAbsent(account.uid, k -> String.valueOf(5000000 + k));
        JSONObject a = new JSONObject().put("aa", wfUid).put("ab", token()).put("ckToken", token());
        return new JSONObject().put("resultCode", 0).put("errMsg", "").put("a", a);
    }

    private JSONObject loginAnswer(Account account, BackendServer.Request r, int reg) throws Exception {
        addDevice(account, r);
        JSONObject force = new JSONObject().put("login", forceLogin).put("p", forcePay);
        return ok().put("msg", "登录成功").put("reg", reg).put("uname", account.uname).put("pwd", md5(account.pwd))
                .put("uid", "" + account.uid).put("sessionid", newSession(account))
                .put("fcm", account.realName == null ? "0" : "1").put("is_verify", isVerify).put("is_force", force);
    }

    private void addDevice(Account account, BackendServer.Request r) {
        String device = nz(r.param("uuid"));
        if (!device.isEmpty() && !account.devices.contains(device)) {
            account.devices.add(device);
        }
    }

    private String newSession(Account account) {
        String session = token();
        sessions.put(session, account.uname);
        return session;
    }

    private String token() {
        return new BigInteger(128, random).toString(16);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
