package com.eltator.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.talvaro.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Callback's branches, through the real request path: ret 1, another ret, and a failed request. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    @Test
    public void retOneGoesToOnNextOtherRetsAndFailuresToOnError() throws Exception {
        BackendServer server = BackendServer.start();
        server.route("/echo", r -> new JSONObject().put("ret", Integer.parseInt(r.param("want")))
                .put("msg", "m" + r.param("want")).put("sessionid", "s" + r.param("want")));
        TwBaseInfo.gContext = RuntimeEnvironment.getApplication();
        List<String> seen = new CopyOnWriteArrayList<>();
        try {
            send(server.url() + "/echo", "1", seen);
            send(server.url() + "/echo", "0", seen);
            server.stop();
            send(server.url() + "/echo", "1", seen);
            long end = System.currentTimeMillis() + 30000;
            while (seen.size() < 5 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
        assertEquals("next s1", seen.get(0));
        assertEquals("error 0 m0", seen.get(1));
        assertTrue(seen.get(2), seen.get(2).startsWith("data 0 m0 " + server.url() + "/echo ") && seen.get(2).contains("want=0"));
        assertEquals("data s0", seen.get(3));
        // the failure reaches onError with the exception's text (what BaseService's domain switch reads)
        assertTrue(seen.get(4), seen.get(4).startsWith("error 0 Failed to connect"));
    }

    private static void send(String url, String want, final List<String> seen) throws Exception {
        TwHttpUtils.getInstance().post().url(url).addParams("want", want).build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult t) {
                        seen.add("next " + t.getSessionid());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        seen.add("error " + ret + " " + msg);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String u, String mParameters) {
                        if (u != null) {
                            seen.add("data " + ret + " " + msg + " " + u + " " + mParameters);
                        }
                    }

                    @Override
                    public void onErrorData(CommenHttpResult t) {
                        seen.add("data " + t.getSessionid());
                    }
                });
        long end = System.currentTimeMillis() + 30000;
        int before = seen.size();
        while (seen.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
