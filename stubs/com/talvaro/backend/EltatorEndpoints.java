/* Part of the backend stand-in (see BackendServer): the Eltator init calls (backup domains, state.php, pay types, news, simulator check, user info). */
package com.talvaro.backend;

import static com.talvaro.backend.BackendServer.fail;
import static com.talvaro.backend.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The backup-domain list (every host is this server), the login type (state.php do=login, signed
 * MD5(appid + time + channel)), the pay types (passport.php do=retPayType), the notice before login
 * (sdk_passport.php do=news: shown while {@link #notice} is set), the simulator check (des_data
 * RSA-encrypted with the SDK's public key; this side holds the private key), the role data
 * (user/getUserInfo, kept in {@link #roles}), the version check (update.php) and the bind-phone
 * switch (bindPhoneSwitch.php).
 */
public class EltatorEndpoints {

    /** The private key of the pair whose public half TWRSAUtils ships (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALxBi9Uw57AWkx8RphPFJW4q7FSNhvvGzO22hISsU3Cyv+fjKzYNRKLet3JThGuttyQTa9fsXmKrQHk/jByMsfFIwUIgI8UO1FlQYlHBJj6oOio+yen/dg6Kpk6YrLT9PZQVWK8tGff3w2f9aSA1A34w7BHCsBZ/byE15snNc59JAgMBAAECgYAgXy8R9mpo08Dxv0GtNaH1m0jvUzTqd6mGmPOZst5YS0yHrf8guNBcJ2spLCZhs8oB2JsbUqh6VBNuphhMUn9IgF07T2//S6v4mGwYDuwIcG7K8JoCJO7WzMKmeWfrxiBsF3qzbe2YMmehYdKckRzZ8vTOa1V1qd8zuyV3//r9WQJBANRt/tVHQlnHGfIZLsyC+Boz6tHuKIBKMXFhHMTTQMjpHKSmWqywGctKnrT9PaeNzSAYlX7mOlrXiK+HtmcpAw0CQQDi3kVDz/dIZ9J9+HAQuWppvcwhs/83zCe1LxYinsM4uJgy/iilJSMg8oEgQmV44XeZIPY2o3sjJxpZ7xq6CO4tAkA9LKP7VXcVFZIyNvBUMs8x9IuGAxikwTj11qqLP+7jLMZz3/gyzM/QzF9h7Z+otdxBhvLeRXy+ll0ld2ae1J+tAkEAliS+OIPxRyUXBLGgESF1EKhA6elDNj1R5jJUdvMVhnt8lvroEWvDlPGJjb0DhP3K9jf/WufU/c3KPczlpkt0vQJAOP9NDKGcRTAEfIfZ7QJq7NqyfEw3l2WLkqVLwAJ1CLfvgyDeF/IaQ5NROvAmEg+h+70YcuGApH1gMNsN239QFA==";

    /** The notice shown before login; null: none. */
    public volatile String notice;
    /** The pay types offered (tag → text), the first one selected. */
    public final Map<String, String> payTypes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Role data received (the form fields of each user/getUserInfo). */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    /** The device data of each simulator check, decrypted. */
    public final List<JSONObject> simulatorChecks = Collections.synchronizedList(new ArrayList<>());
    /** The game version code offered by update.php; 0: no update. */
    public volatile int latestVersionCode;
    /** bindPhoneSwitch.php: 1 asks an account without a phone to bind one now / before each pay. */
    public volatile int bindPhoneShow;
    public volatile int bindPhoneBeforePay;

    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        payTypes.put("aliPay", "支付宝");
        payTypes.put("wxPay", "微信");
        // every host of the list is this server
        server.route("/api/backup_domain.php", r -> {
            String self = server.url();
            JSONObject hosts = new JSONObject();
            for (String host : new String[]{"apisdk", "pay", "gdtapi", "www", "msdk", "api_sdk", "payapi", "userlg"}) {
                hosts.put(host, self);
            }
            return ok().put("lists", new JSONArray().put(hosts));
        });
        server.route("/state.php#login", r -> {
            if (!AccountEndpoints.md5(r.param("appid") + r.param("time") + r.param("mtype")).equals(r.param("sign"))) {
                return fail("签名错误");
            }
            // the SDK's own login on its own channels (1, 67, 68), the channel's login elsewhere
            String platform = r.param("platform");
            boolean own = "1".equals(platform) || "67".equals(platform) || "68".equals(platform);
            return ok().put("platform", own ? "1" : "0");
        });
        server.route("/passport.php#retPayType", r -> {
            JSONArray list = new JSONArray();
            String select = "";
            synchronized (payTypes) {
                int id = 0;
                for (Map.Entry<String, String> e : payTypes.entrySet()) {
                    select = select.isEmpty() ? e.getKey() : select;
                    list.put(new JSONObject().put("payTypeText", e.getValue()).put("payTypeTag", e.getKey()).put("payTypeId", id++));
                }
            }
            return ok().put("data", new JSONObject().put("payTypeSelect", select).put("payType", list));
        });
        server.route("/api/mobile/sdk_passport.php#news", r -> {
            String text = notice;
            return text == null ? ok().put("show", 0)
                    : ok().put("show", 1).put("url", server.url() + "/notice?device_id=" + r.param("device_id"));
        });
        server.route("/notice", r -> "<html><body>" + notice + "</body></html>");
        server.route("/sdk/simulator", r -> {
            String des = r.param("des_data");
            if (des == null || des.isEmpty()) {
                return fail("no des_data");
            }
            simulatorChecks.add(new JSONObject(decrypt(des)));
            return ok();
        });
        server.route("/user/getUserInfo", r -> {
            int dataType = Integer.parseInt(r.param("dataType"));
            if (dataType < 0 || dataType > 6 || r.param("roleID") == null) {
                return fail("参数错误");
            }
            roles.add(new LinkedHashMap<>(r.params));
            return ok();
        });
        server.route("/update.php", r -> {
            int versionCode = Integer.parseInt(r.params.getOrDefault("versionCode", "0"));
            if (latestVersionCode <= versionCode) {
                return ok().put("update", 0);
            }
            return ok().put("update", 1).put("force", 0).put("content", "新版本 " + latestVersionCode)
                    .put("url", server.url() + "/eltator/game.apk");
        });
        server.route("/eltator/game.apk", r -> ("APK of version " + latestVersionCode).getBytes(StandardCharsets.UTF_8));
        server.route("/bindPhoneSwitch.php", r -> {
            boolean bound = server.accountCenter.phones.containsKey(String.valueOf(r.param("uname")));
            return ok().put("show", bound ? 0 : bindPhoneShow).put("pay", bound ? 0 : bindPhoneBeforePay);
        });
    }

    /** Base64 RSA blocks (128 bytes each for the 1024-bit key) to text. */
    static String decrypt(String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.getDecoder().decode(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
