/*
 * Runs the channel build's in-app update end to end on simulated Wi-Fi. It announces a newer
 * release, marks the active network as connected Wi-Fi, starts the game and waits for the update
 * dialog. It clicks download, waits for a started activity, then checks the installer intent and
 * the bytes written to the APK file.
 */
package com.wf.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;

import com.qtz.game.main.MainActivity;
import com.wf.sdk.EltatorChannelSupport;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.view.UpdateAppCheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WFUpdateDownloadTest extends EltatorChannelSupport {

    @Override
    protected void params(WFSDKParams p) {
        p.put("neetUpdateApp", "1");
    }

    /** The channel build's in-app update (dType 1) on Wi-Fi: the dialog's button downloads the APK, then opens the installer on it through the file provider. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inAppUpdateDownloadsAndInstalls() throws Exception {
        // Kept so the file content can be checked against it at the end.
        int version = WFDeviceUtil.getVersionCode(app) + 1;
        server.wf.release(version, 0, 1);
        // Set before the game starts, so the SDK already sees a connected Wi-Fi network when the
        // download is clicked.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final MainActivity activity = startGame();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppCheckDialog);
        Button download = ShadowDialog.getLatestDialog().findViewById(WFUniR.getViewID(app, "btn_downLoad_one"));
        // the player sees the whole message and both ways to update
        assertWhole(((ViewGroup) download.getParent()).getChildAt(0));
        assertWhole(download);
        assertWhole(ShadowDialog.getLatestDialog().findViewById(WFUniR.getViewID(app, "tv_download_two")));
        download.performClick();
        // Peeks without consuming, because the download runs asynchronously; the intent stays
        // queued for the read below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI's authority is the app's file provider, not a file path.
        assertEquals("com.talvaro.main.fileproviderFD", install.getData().getAuthority());
        // The download target under the app's external files dir: yxsdk/game.apk.
        File apk = new File(new File(app.getExternalFilesDir(null), "yxsdk"), "game.apk");
        // The expected text names the version, so a file from another release fails: version 8
        // expects "APK of version 8".
        assertEquals("APK of version " + version, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
