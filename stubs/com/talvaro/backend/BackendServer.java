/*
 * Stand-in for the servers the SDK talks to (the WF backend behind OL_HOST, the Eltator account,
 * pay and log hosts, the WeChat-H5 pay host): they cannot be had here. A small HTTP server on
 * loopback that answers each endpoint the code calls, computing its answers from the request and
 * from what it received before. The endpoints of each area are registered by the classes below.
 */
package com.talvaro.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One endpoint: returns the body to send (a String, a JSONObject, a JSONArray or a byte[]). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A received request: path, query and form fields merged in {@link #params}, and the raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(text());
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    public final WfEndpoints wf = new WfEndpoints();
    public final EltatorEndpoints eltator = new EltatorEndpoints();
    public final AccountEndpoints account = new AccountEndpoints();
    public final PayEndpoints pay = new PayEndpoints();
    public final LogEndpoints log = new LogEndpoints();
    public final AdsEndpoints ads = new AdsEndpoints();
    public final AccountCenterEndpoints accountCenter = new AccountCenterEndpoints();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        wf.register(this);
        eltator.register(this);
        account.register(this);
        pay.register(this);
        log.register(this);
        ads.register(this);
        accountCenter.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer(0);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, http://127.0.0.1:port, with no trailing "/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Registers an endpoint. The key is a path ("/z/1/386") or a path and a value of the "do" field
     * ("/passport.php#login"); a request path matches a key that it equals or ends with, trailing
     * "/" aside.
     */
    public void route(String key, Endpoint endpoint) {
        routes.put(trim(key), endpoint);
    }

    /** The requests received on a path (a suffix of it, as in {@link #route}). */
    public List<Request> receivedOn(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (trim(r.path).endsWith(trim(path))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static String trim(String p) {
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private Endpoint find(String path, String doValue) {
        String p = trim(path);
        Endpoint best = null;
        int bestLength = -1;
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            String key = e.getKey();
            int hash = key.indexOf('#');
            if (hash >= 0 && !key.substring(hash + 1).equals(doValue)) {
                continue;
            }
            String keyPath = hash >= 0 ? key.substring(0, hash) : key;
            if (p.endsWith(keyPath) && (keyPath.length() > bestLength || (keyPath.length() == bestLength && hash >= 0))) {
                best = e.getValue();
                bestLength = keyPath.length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, headers, body);
            received.add(request);
            Endpoint endpoint = find(request.path, params.get("do"));
            if (endpoint == null) {
                send(exchange, 404, "no endpoint " + request.path);
                return;
            }
            Object answer = endpoint.handle(request);
            send(exchange, 200, answer);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, Object answer) throws IOException {
        byte[] out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[]
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    static JSONObject ok() throws Exception {
        return ok("ok");
    }

    static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("ret", 1).put("msg", msg);
    }

    static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", msg);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
