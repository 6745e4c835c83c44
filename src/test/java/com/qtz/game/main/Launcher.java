/*
 * Runs JUnit inside a new class loader so Robolectric sees extra class-path entries, then prints
 * what the backend received and sets the exit code from the failures. main builds that loader,
 * starts Run through it by reflection, lists every request the server got, and exits with 1 if Run
 * failed. Run prepares the device state, points the channel hosts at the OL host, starts the
 * splash, and then drives MainActivity until its log shows onInitResult or 30 s pass, drawing the
 * screen either way before it checks.
 */
package com.qtz.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.talvaro.backend.BackendServer;
import com.wf.sdk.SplashActivity;
import com.wf.sdk.view.WFTermsDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (not a test): runs the app under Robolectric as a player starts it.
 * mvn -q -B exec:java -Dexec.mainClass=com.qtz.game.main.Launcher -Dexec.classpathScope=test
 * It starts the backend stand-in and points OL_HOST at it through a META-INF/OL_HOST file on the
 * class path, launches SplashActivity, lets it hand on to the game's MainActivity, runs the SDK
 * init (accepting the terms if they are asked), prints the callbacks the game receives and writes
 * the screen to <build dir>/wf-screen.png.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start();
        // The code source of the test classes is a directory, and its parent is taken as the build
        // directory for the screen file and the monitor jar.
        File build = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        // A system property carries the screen path into Run, which runs under the other class
        // loader.
        System.setProperty("wf.screen", new File(build, "wf-screen.png").getPath());
        Path conf = Files.createTempDirectory("wf-run");
        Files.createDirectories(conf.resolve("META-INF"));
        Files.write(conf.resolve("META-INF/OL_HOST"), server.url().getBytes(StandardCharsets.UTF_8));
        // Robolectric takes its class path from the context class loader: the run's one adds the
        // OL_HOST file and androidx.test's monitor (an AAR's classes.jar Maven leaves off).
        URLClassLoader here = (URLClassLoader) Launcher.class.getClassLoader();
        List<URL> urls = new ArrayList<>(Arrays.asList(here.getURLs()));
        urls.add(conf.toUri().toURL());
        urls.add(new File(build, "monitor/classes.jar").toURI().toURL());
        // The parent is the current loader's parent, so JUnit, Robolectric and Run load again from
        // these URLs and see the added entries.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), here.getParent());
        Thread.currentThread().setContextClassLoader(loader);
        // JUnitCore and Run must both come from the new loader, so they are reached by reflection
        // rather than linked directly.
        Object result = loader.loadClass("org.junit.runner.JUnitCore").getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[] {loader.loadClass(Run.class.getName())});
        List<?> failures = (List<?>) result.getClass().getMethod("getFailures").invoke(result);
        System.out.println("[run] backend " + server.url() + " received " + server.received.size() + " requests");
        // The loop runs over a copy of received, so requests added during printing don't disturb
        // it.
        for (BackendServer.Request r : new ArrayList<>(server.received)) {
            System.out.println("[run]   " + r.method + " " + r.path);
        }
        for (Object f : failures) {
            System.out.println("[run] FAILED: " + f + "\n" + f.getClass().getMethod("getTrace").invoke(f));
        }
        server.stop();
        // Exit code 0 means Run passed, and 1 means at least one failure.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The device: external storage mounted, free memory, the permissions the player grants.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // 1 GiB available out of 4 GiB total.
            mi.availMem = 1L << 30;
            mi.totalMem = 4L << 30;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Every channel host points at the OL host WFSDK returns, so all channel calls go to
            // the server started in main.
            pointChannelHostsAt(app, com.wf.sdk.WFSDK.getInstance().getOLHost());

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("[run] splash shown");
            // Two seconds of looper time let the splash start the next activity, which is then
            // built from that same intent.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("[run] splash hands on to " + next.getComponent().getClassName() + ", finishing: " + splash.isFinishing());
            MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            // Idles the looper, accepts the terms dialog when it shows, and sleeps 50 ms so
            // background work can post results; it stops at onInitResult or after 30 s.
            long end = System.currentTimeMillis() + 30000;
            while (!game.log.getText().toString().contains("onInitResult") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof WFTermsDialog && dialog.isShowing()) {
                    System.out.println("[run] terms asked: agreed");
                    dialog.findViewById(app.getResources().getIdentifier("bt_terms_agree", "id", app.getPackageName())).performClick();
                }
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View screen = game.getWindow().getDecorView();
            // The bitmap matches the decor view's size; NATIVE graphics mode makes the draw
            // produce real pixels for the PNG.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("wf.screen"));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[run] screen written to " + png);
            // The check comes after the screen is written, so a failed init still leaves a picture
            // of the screen.
            if (!game.log.getText().toString().contains("onInitResult")) {
                throw new AssertionError("the game got no onInitResult");
            }
        }

        /** The channel's hosts, by BaseService's backup-domain switch (its SharedPreferences), as the channel tests set them. */
        private static void pointChannelHostsAt(Context c, String url) throws Exception {
            // Every named host maps to the same URL; the lists array has a single entry, so index
            // 0 is the only valid one.
            JSONObject hosts = new JSONObject();
            for (String host : new String[] {"apisdk", "pay", "gdtapi", "www", "msdk", "api_sdk", "payapi", "userlg"}) {
                hosts.put(host, url);
            }
            c.getSharedPreferences("eltator_sp", Context.MODE_PRIVATE).edit()
                    .putString("BACKUPDOMAIN", new JSONObject().put("lists", new JSONArray().put(hosts)).toString())
                    .putInt("BACKUPDOMAININDEX", 0).putString("BACKUPDOMAINURL", url)
                    .putInt("BACKUPDOMAINNUM", 10).putInt("backupdoMaincode", 1).apply();
        }
    }
}
