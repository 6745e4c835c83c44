package com.wf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvaro.backend.BackendServer;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.utils.WFPluginFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the WF backend stand-in and a fresh app start (the SDK's singletons outlive a Robolectric
 * test, so they are cleared and WFApplication's hooks run again), with OL_HOST pointing at the
 * stand-in, no channel plugin (the white package), and a device whose external storage is mounted
 * and has free memory.
 */
public abstract class WfBackendSupport {
    protected BackendServer server;
    protected WFApplication app;
    protected final List<String> callbacks = new CopyOnWriteArrayList<>();

    /** SDK params of the test, set before the app start. */
    protected void params(com.wf.sdk.obj.WFSDKParams p) {
    }

    @Before
    public void startApp() throws Exception {
        server = BackendServer.start();
        reset();
        clearClickWindows();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 1L << 30;
        mi.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        app = (WFApplication) RuntimeEnvironment.getApplication();
        WFSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        // The white package: no channel plugin in the table, whatever the assets name.
        java.lang.reflect.Field plugins = WFPluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        plugins.set(WFPluginFactory.getInstance(), new java.util.HashMap<String, String>());
        WFSDK.getInstance().getSDKParams().put("OL_HOST", server.url());
        params(WFSDK.getInstance().getSDKParams());
        WFSDK.getInstance().onAppCreate(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        reset();
    }

    private static void reset() throws Exception {
        String[][] singletons = {{"com.wf.sdk.WFSDK", "instance"}, {"com.wf.sdk.plug.WFUser", "instance"},
                {"com.wf.sdk.plug.WFPay", "instance"}, {"com.wf.sdk.plug.WFCrash", "instance"},
                {"com.wf.sdk.plug.WFAppEvents", "instance"}, {"com.wf.sdk.utils.WFPluginFactory", "instance"},
                {"com.wf.sdk.dbevent.WFDBHelper", "instance"}, {"com.wf.sdk.dbevent.WFEventDaoDbImpl", "sInstance"},
                {"com.wf.sdk.utils.DownLoadManager", "instance"}, {"org.wlf.filedownloader.FileDownloader", "config"}};
        clear(singletons);
    }

    /** Sets each static field {class, name} to null, false or 0: what a new process starts with. */
    protected static void clear(String[][] fields) throws Exception {
        for (String[] s : fields) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == long.class ? (Object) 0L : null);
        }
    }

    /** A user's next tap comes after the SDK's double-click windows (WFCommonUtil's 1 s, IsFastClickUtils' per tag). */
    protected static void clearClickWindows() throws Exception {
        clear(new String[][]{{"com.wf.sdk.utils.WFCommonUtil", "lastClickTime"}});
        java.lang.reflect.Field f = Class.forName("com.eltator.gamesdk.utils.IsFastClickUtils").getDeclaredField("lastClickTimes");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** The game's activity with a listener that records the SDK callbacks. */
    protected Activity game() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WFSDK.getInstance().setSDKListener(new WFISDKListener() {
            public void onInitResult(WFInitResult r) {
                callbacks.add("init");
            }

            public void onLoginResult(WFLoginResult r) {
                callbacks.add("login");
            }

            public void onPayResult(WFPayResult r) {
                callbacks.add("pay");
            }

            public void onResult(int code, String msg) {
                callbacks.add("result " + code);
            }

            public void onLogout() {
                callbacks.add("logout");
            }
        });
        return activity;
    }

    /** The player sees the view whole: laid out with a height, not clipped by its window, a text's lines all within it. */
    protected static void assertWhole(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        TextView t = v instanceof TextView ? (TextView) v : null;
        if (v.getHeight() == 0 || !v.getGlobalVisibleRect(seen) || seen.height() != v.getHeight() || seen.width() != v.getWidth()
                || t != null && t.getLayout().getHeight() > t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom()) {
            throw new AssertionError("not shown whole: " + v + " " + seen);
        }
    }

    /** The bound of a wait: generous, for a loaded 2-core machine; a wait that holds returns at once. */
    protected static final long TIMEOUT = 30000;

    /** Runs the main looper until the condition holds (background tasks and the server run meanwhile). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
