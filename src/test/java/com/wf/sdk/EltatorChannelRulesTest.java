package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.twpermissions.Permission;
import com.eltator.twpermissions.Permissions;
import com.eltator.twpermissions.PermissionsFragment;
import com.eltator.twpermissions.PermissionsObserver;
import com.qtz.game.main.MainActivity;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the channel's init rests on. */
@RunWith(RobolectricTestRunner.class)
public class EltatorChannelRulesTest extends EltatorChannelSupport {

    /** An observer that writes down each result it gets. */
    private static PermissionsObserver recorder(List<String> seen) {
        // Each entry is written in the order the callbacks arrive, so a test can compare the whole
        // sequence at once: "name granted" per permission, "complete" plus the refused list, then
        // "granted" or "denied".
        return new PermissionsObserver() {
            public void onNext(Permission p) {
                seen.add(p.name + " " + p.granted);
            }

            public void onComplete(String denied) {
                seen.add("complete " + denied);
            }

            public void onGranted() {
                seen.add("granted");
            }

            public void onDenied() {
                seen.add("denied");
            }
        };
    }

    @Test
    public void permissionResultsComeEachThenRefusedListThenDeniedAndARetryAsksAgain() {
        // Overrides the grant made in startApp, so this permission is the one left pending.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final List<String> seen = new CopyOnWriteArrayList<>();
        PermissionsObserver observer = recorder(seen);
        Permissions permissions = new Permissions(activity);
        permissions.ensureEach(observer, Constants.PERMISSIONS);
        // Permissions adds this fragment to the activity under the tag "eltator" to carry the
        // request.
        PermissionsFragment fragment = (PermissionsFragment) activity.getFragmentManager().findFragmentByTag("eltator");
        String phone = Manifest.permission.READ_PHONE_STATE;
        // Stands in for the system's answer: request code 42 with the phone permission refused.
        fragment.onRequestPermissionsResult(42, new String[]{phone}, new int[]{PackageManager.PERMISSION_DENIED});
        // Expected order: each already granted permission reported true, the refused one false,
        // onComplete with the refused names, then onDenied last.
        assertEquals(java.util.Arrays.asList(Constants.PERMISSIONS[0] + " true", Constants.PERMISSIONS[1] + " true",
                phone + " false", "complete " + phone, "denied"), seen);
        // the refused one is no longer pending: a retry asks for it again
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The first request's intent was taken just above, so the next started activity can only
        // be this retry's request.
        permissions.ensureEach(observer, Constants.PERMISSIONS);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(phone, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }

    /** Below API 23 every permission is granted at install: each is reported granted, then the result. */
    @Test
    public void belowApi23EachPermissionIsGrantedAndTheResultComes() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final List<String> seen = new CopyOnWriteArrayList<>();
        PermissionsObserver observer = recorder(seen);
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Lowers SDK_INT to 22 by reflection; the finally block puts the saved value back so later
        // tests run at the configured level.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 22);
        try {
            new Permissions(activity).ensureEach(observer, Constants.PERMISSIONS[0]);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        // Nothing was refused, so onComplete gets an empty list and the text is "complete " with a
        // trailing space.
        assertEquals(java.util.Arrays.asList(Constants.PERMISSIONS[0] + " true", "complete ", "granted"), seen);
    }

    @Test
    public void aRefusedPermissionShowsTheMissingPermissionDialog() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Starting MainActivity runs the SDK init, which requests permissions through the
        // "eltator" fragment.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsFragment fragment = (PermissionsFragment) game.getFragmentManager().findFragmentByTag("eltator");
        fragment.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the dialog fragment that the refusal posts be added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("onAuthResult");
        TextView title = dialog.getView().findViewById(app.getResources().getIdentifier("eltator_tv_dialog_title", "id", app.getPackageName()));
        assertEquals("缺少权限", title.getText().toString());
        // The title and the dialog's button must be drawn without clipping, not merely present.
        assertWhole(title);
        assertWhole(view(dialog, "eltator_tv_dialog_lift"));
        // Init stops at the dialog: the game never logs onInitResult.
        assertTrue(!game.log.getText().toString().contains("onInitResult"));
    }

    @Test
    public void gameIdZeroShowsTheParametersError() throws Exception {
        // Changes the manifest metadata before the activity starts, so the init reads 0 as the
        // game id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("ELTATOR_GAME_ID", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits rather than idling once, because the error dialog may only come after background
        // work.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("ERROR : 参数不全", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backupDomainSwitchKeepsOneListAndDropsTheSwitchBelowTenFailures() throws Exception {
        MainActivity game = initGame();
        final List<String> results = new CopyOnWriteArrayList<>();
        BackupDomainCallBack callBack = new BackupDomainCallBack() {
            public void initBackupDomainError(int ret, String msg) {
                results.add("error");
            }

            public void initBackupDomainSucc(BackupDomainBean result) {
                results.add("succ");
            }
        };
        BaseService.getDefault().initBackupDomain(game, callBack);
        await(() -> results.contains("succ"));
        // the stand-in's list equals the stored one, so it is not added again
        assertEquals(1, new JSONObject((String) SPUtils.get(app, "BACKUPDOMAIN", "")).getJSONArray("lists").length());
        assertTrue(BaseService.ANDROID_LOG.startsWith(server.url()) && BaseService.SIMULATOR.startsWith(server.url()));
        // fewer than ten failures of the main host: the switch is dropped and the main host asked again
        SPUtils.put(app, SPUtils.BACKUPDOMAINNUM, 9);
        // The count is 9, below the 10 pointEltatorHostsAt stored; the stored switch URL is
        // checked right after the call, with no wait, so it is cleared before the call returns.
        BaseService.getDefault().initBackupDomain(game, callBack);
        assertEquals("", SPUtils.get(app, "BACKUPDOMAINURL", ""));
    }

    /** No host resolves (the device's resolver message): once the backup list is run through, init goes on. */
    @Test
    public void unresolvableHostsEndInTheDomainError() throws Exception {
        MainActivity game = initGame();
        // Replaces OkHttpManger's private client; the original is kept so the finally block can
        // restore it.
        Field client = OkHttpManger.class.getDeclaredField("client");
        client.setAccessible(true);
        Object kept = client.get(OkHttpManger.getInstance());
        client.set(OkHttpManger.getInstance(), new OkHttpClient.Builder().dns(host -> {
            // Every lookup fails with a message in the form of the Android resolver's.
            throw new UnknownHostException("Unable to resolve host \"" + host + "\": No address associated with hostname");
        }).build());
        try {
            final List<String> results = new CopyOnWriteArrayList<>();
            BaseService.getDefault().initBackupDomain(game, new BackupDomainCallBack() {
                public void initBackupDomainError(int ret, String msg) {
                    results.add("error");
                }

                public void initBackupDomainSucc(BackupDomainBean result) {
                    results.add("succ");
                }
            });
            await(() -> results.contains("error"));
            // A single "error" and no "succ": the callback fires once, only after the whole backup
            // list has failed.
            assertEquals(Collections.singletonList("error"), results);
        } finally {
            // OkHttpManger is not among the singletons cleared at app start, so without this the
            // failing client would carry into later tests.
            client.set(OkHttpManger.getInstance(), kept);
        }
    }
}
