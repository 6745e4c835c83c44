package com.wf.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wf.sdk.WFSDK;
import com.wf.sdk.WfBackendSupport;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.UpdateAppCheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WFUpdateAppTest extends WfBackendSupport {

    /**
     * Params hook of the support class: both tests here run with the "neetUpdateApp" flag set to
     * "1".
     */
    @Override
    protected void params(WFSDKParams p) {
        p.put("neetUpdateApp", "1");
    }

    /** A forced update (uType 0, dType 0) opens the update dialog; its button opens the browser on the APK URL. */
    @Test
    public void forcedUpdateOpensBrowser() throws Exception {
        // One above the installed version code, so the check sees a newer build: an installed 7
        // announces 8.
        server.wf.release(WFDeviceUtil.getVersionCode(app) + 1, 0, 0);
        Activity activity = game();
        WFSDK.getInstance().initSDK(activity);
        // The dialog appears asynchronously after initSDK, so the test polls for it instead of
        // reading it at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppCheckDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(WFUniR.getViewID(app, "btn_downLoad_one"))).performClick();
        // Takes and removes the intent the shadow recorded, so it must run only after the click.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.wf.apkUrl(), browser.getDataString());
        // With the forced dialog up, init is never reported to the game.
        assertTrue(!callbacks.contains("init"));
    }

    /** Other answers store the update for the in-game check (which then shows it whole) and go on to the game's init result. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionalUpdateIsStoredAndNoUpdateGoesOn() throws Exception {
        // Same newer version, but with 1 and 1 as the other two values, which the check stores
        // instead of showing.
        server.wf.release(WFDeviceUtil.getVersionCode(app) + 1, 1, 1);
        WFSDK.getInstance().initSDK(game());
        await(() -> callbacks.contains("init"));
        assertEquals(1, WFSPUtil.getInt(app, "update_app_dir", 0));
        assertEquals(1, WFSPUtil.getInt(app, "update_app_download_type", 0));
        assertEquals(server.wf.apkUrl(), WFSPUtil.getString(app, "update_app_URL", ""));

        // Clears the first "init" so the next wait needs a fresh one.
        callbacks.clear();
        // The announced version now equals the installed one, so the 0, 0 forced values must not
        // bring up a dialog.
        server.wf.release(WFDeviceUtil.getVersionCode(app), 0, 0);
        WFUpdateAppUtil.checkUpdate();
        await(() -> callbacks.contains("init"));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateAppCheckDialog));

        // the in-game check shows the stored update: its whole message and both buttons
        WFUpdateAppUtil.checkInGameUpdate(WFSDK.getInstance().getContext());
        // The latest dialog is the prompt from the in-game check just called.
        Dialog prompt = ShadowDialog.getLatestDialog();
        View download = prompt.findViewById(WFUniR.getViewID(app, "btn_downLoad_one"));
        // The first child of the download button's parent is taken as the message view.
        assertWhole(((ViewGroup) download.getParent()).getChildAt(0));
        assertWhole(download);
        assertWhole(prompt.findViewById(WFUniR.getViewID(app, "tv_download_two")));
    }
}
