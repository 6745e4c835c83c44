/* Part of the backend stand-in (see BackendServer): the account center calls (bind phone, password) and the WF anti-addiction heartbeat (/z/11a). */
package com.talvaro.backend;

import static com.talvaro.backend.BackendServer.fail;
import static com.talvaro.backend.BackendServer.nz;
import static com.talvaro.backend.BackendServer.ok;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * passport.php bind_phone_code / bind_phone (a code "sent" per account to the phone it names, the
 * phone bound when the code comes back) and password (the old password must match the account's),
 * over the accounts {@link AccountEndpoints} registered. /z/11a counts each WF user's play time
 * (the growth of a12 within each session a9) and answers: guest (no real name) → 1, or 12 once
 * {@link #guestSeconds} are played; minor (by the id card's birth date) → 2, or 21 from 22 to 8 h,
 * 22 / 23 (weekend) once {@link #minorSeconds} / {@link #minorHolidaySeconds} are played; adult → 3.
 * data = seconds until the next beat.
 */
public class AccountCenterEndpoints {

    public volatile int beatSeconds = 60;
    public volatile long guestSeconds = 3600;
    public volatile long minorSeconds = 5400;
    public volatile long minorHolidaySeconds = 10800;

    /** uname → bound phone; uname → pending {phone, code}. */
    public final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    /** WF uid → play time counted (ms); "uid|session" → the last a12 seen. */
    public final Map<String, Long> played = new ConcurrentHashMap<>();
    private final Map<String, Long> lastOnline = new ConcurrentHashMap<>();

    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        server.route("/passport.php#bind_phone_code", this::bindPhoneCode);
        server.route("/passport.php#bind_phone", this::bindPhone);
        server.route("/passport.php#password", this::password);
        server.route("/z/11a", this::antiAddiction);
    }

    /** The code last "sent" for this account, or null. */
    public String bindCode(String uname) {
        String[] p = pending.get(uname);
        return p == null ? null : p[1];
    }

    private Object bindPhoneCode(BackendServer.Request r) throws Exception {
        String uname = nz(r.param("uname"));
        String phone = nz(r.param("phone"));
        if (!server.account.accounts.containsKey(uname)) {
            return fail("账号不存在");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        if (phones.containsValue(phone)) {
            return fail("该手机号已绑定其他账号");
        }
        pending.put(uname, new String[]{phone, String.valueOf(100000 + (int) (Math.random() * 900000))});
        return ok("验证码已发送");
    }

    private Object bindPhone(BackendServer.Request r) throws Exception {
        String uname = nz(r.param("uname"));
        String[] p = pending.get(uname);
        if (p == null || !p[1].equals(r.param("code"))) {
            return fail("验证码错误");
        }
        pending.remove(uname);
        phones.put(uname, p[0]);
        return ok("绑定成功");
    }

    private Object password(BackendServer.Request r) throws Exception {
        AccountEndpoints.Account account = server.account.accounts.get(nz(r.param("uname")));
        if (account == null || !account.pwd.equals(r.param("pwd"))) {
            return fail("原密码错误");
        }
        String newpwd = nz(r.param("newpwd"));
        if (newpwd.length() < 6) {
            return fail("新密码至少6位");
        }
        account.pwd = newpwd;
        return ok("修改成功");
    }

    private Object antiAddiction(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        String uid = body.optString("a7");
        long online = body.optLong("a12");
        Long last = lastOnline.put(uid + "|" + body.optString("a9"), online);
        long total = played.merge(uid, Math.max(0, online - (last == null ? 0 : last)), Long::sum) / 1000;
        String idCard = null;
        for (Map.Entry<Integer, String> e : server.account.wfUids.entrySet()) {
            if (e.getValue().equals(uid)) {
                for (AccountEndpoints.Account a : server.account.accounts.values()) {
                    idCard = a.uid == e.getKey() ? a.idCard : idCard;
                }
            }
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        now.setTimeInMillis(body.optLong("a11", System.currentTimeMillis()));
        int code;
        long left = beatSeconds;
        if (idCard == null && !"1".equals(body.optString("a10"))) {
            code = total >= guestSeconds ? 12 : 1;
            left = guestSeconds - total;
        } else if (idCard != null && age(idCard, now) < 18) {
            int day = now.get(Calendar.DAY_OF_WEEK);
            boolean holiday = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
            long limit = holiday ? minorHolidaySeconds : minorSeconds;
            int hour = now.get(Calendar.HOUR_OF_DAY);
            code = hour >= 22 || hour < 8 ? 21 : total >= limit ? (holiday ? 23 : 22) : 2;
            left = limit - total;
        } else {
            code = 3;
        }
        return new JSONObject().put("resultCode", code).put("data", Math.max(1, Math.min(beatSeconds, left)));
    }

    private static int age(String idCard, Calendar now) {
        int birth = Integer.parseInt(idCard.substring(6, 14));
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return (today - birth) / 10000;
    }
}
