/*
 * Robolectric test of h5InitSDK in forced-permission mode. When phone-state permission is refused,
 * the PermissionTipsDialog appears. Its settings button opens the app's settings page, and its
 * exitGame button keeps the dialog up until the permission is granted. Once the permission is
 * granted, init continues: it stores an OAID, makes one update check and sends the init result to
 * the game.
 */
package com.wf.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.wf.sdk.WFSDK;
import com.wf.sdk.WfBackendSupport;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.PermissionTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WFH5InitTest extends WfBackendSupport {

    @Override
    protected void params(WFSDKParams p) {
        // Setting ForceOpenPersion to "1" turns on the forced mode, in which a refused permission
        // blocks init.
        p.put("ForceOpenPersion", "1");
    }

    /** Refused phone permission in forced mode: the explanation dialog, settings, then the device id, the update check and the game's init result. */
    @Test
    public void refusedPermissionThenGrantedInSettings() throws Exception {
        // ANDROID_ID is set before init, because the OAID check at the end depends on it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9a0c11d47b36");
        Activity activity = game();
        WFSDK.getInstance().h5InitSDK(activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The refusal is fed to the SDK with request code 3 and a denied result.
        WFSDK.getInstance().onRequestPermissionsResult(3, asked, new int[] {PackageManager.PERMISSION_DENIED});
        await(() -> ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();

        tips.findViewById(WFUniR.getViewID(app, "toSetting")).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        tips.findViewById(WFUniR.getViewID(app, "exitGame")).performClick();
        // While the permission is still refused, exitGame neither closes the dialog nor lets init
        // reach the game.
        assertTrue(tips.isShowing());
        assertFalse(callbacks.contains("init"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The same button now lets init go on, because the permission has been granted since the
        // last click.
        tips.findViewById(WFUniR.getViewID(app, "exitGame")).performClick();
        await(() -> callbacks.contains("init"));
        assertFalse(tips.isShowing());
        String oaid = WFSPUtil.getString(app, "OAID", "");
        // An OAID was stored that is neither empty nor "unknow".
        assertTrue(oaid.length() > 0 && !oaid.equals("unknow"));
        // Only one update check reached the server, even though exitGame was pressed twice.
        assertEquals(1, server.receivedOn("/login/init/updateMsg").size());
    }
}
