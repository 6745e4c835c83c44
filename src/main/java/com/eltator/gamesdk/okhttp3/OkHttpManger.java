/*
 * Holds one shared OkHttpClient with 15-second connect and read timeouts. Both entry points build
 * the request the same way. postAsynBackString then enqueues it with the given EltatorCallBack,
 * while execute blocks the calling thread and returns the Response.
 */
package com.eltator.gamesdk.okhttp3;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One OkHttp client for the SDK's requests: the body (or query) is the "k=v&..." text as built. */
public class OkHttpManger {
    public static final int GetMethod = 0;
    public static final int PostMethod = 1;
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static OkHttpManger instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static synchronized OkHttpManger getInstance() {
        if (instance == null) {
            instance = new OkHttpManger();
        }
        return instance;
    }

    private Request request(String url, int method, String params) {
        // Null params count as empty. A GET then uses the bare url, and a POST sends an empty form
        // body.
        String p = params == null ? "" : params;
        if (method == GetMethod) {
            // For example, url U with params a=1&b=2 becomes U?a=1&b=2. The text is appended
            // exactly as given, with no encoding added here.
            return new Request.Builder().url(p.isEmpty() ? url : url + "?" + p).get().build();
        }
        // Any method value other than GetMethod posts, not only PostMethod.
        return new Request.Builder().url(url).post(RequestBody.create(FORM, p)).build();
    }

    public void postAsynBackString(String url, int method, String params, EltatorCallBack callBack) {
        client.newCall(request(url, method, params)).enqueue(callBack);
    }

    public Response execute(String url, int method, String params) throws IOException {
        return client.newCall(request(url, method, params)).execute();
    }
}
