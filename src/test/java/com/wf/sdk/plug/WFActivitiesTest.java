/*
 * Robolectric tests of operating activities opened from the game. params() turns on isActivities
 * before init. Init then fetches the activities and stores each one as JSON in preferences under
 * its id. operatingActivities shows a WFOperatingDialog whose WebView loads the stored URL with
 * the player's details added as a query. openedUrl() reads the URL that the latest dialog loaded.
 */
package com.wf.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.WfBackendSupport;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.view.WFOperatingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WFActivitiesTest extends WfBackendSupport {

    @Override
    protected void params(WFSDKParams p) {
        // Set in the SDK params before init, so init also fetches the activities.
        p.put("isActivities", "1");
    }

    private String openedUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WFOperatingDialog && dialog.isShowing());
        // The WebView is found by the resource name web_operation through WFUniR.
        WebView web = dialog.findViewById(WFUniR.getViewID(dialog.getContext(), "web_operation"));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Init fetches the activities; the game opens one on its stored URL with the player's query. */
    @Test
    public void initStoresActivitiesAndGameOpensOne() throws Exception {
        // The server is told to serve the activity before init, so init's fetch can find it.
        server.wf.openActivity("spring", "Spring Festival", "1");
        WFSDK.getInstance().initSDK(game());
        // Waits until init has stored the activity's JSON under its id.
        await(() -> !WFSPUtil.getString(app, "spring", "").isEmpty());
        String url = new JSONObject(WFSPUtil.getString(app, "spring", "")).getString("activityUrl");
        WFUser.getInstance().operatingActivities("spring", "role7", "server3", "north");
        await(() -> ShadowDialog.getLatestDialog() instanceof WFOperatingDialog);
        // userId is "unknow" because no player has logged in; the other query values come from the
        // SDK params and the call's arguments.
        assertEquals(url + "?appId=1001&subAppId=1&channelId=1&userId=unknow&roleId=role7&serverId=server3&fromArea=north&language=en-US", openedUrl());
    }

    /** An id not stored yet is fetched first, then opened; an empty role or server id gives the toast. */
    @Test
    public void unknownIdIsFetchedAndEmptyRoleIsRefused() throws Exception {
        WFSDK.getInstance().initSDK(game());
        await(() -> callbacks.contains("init"));
        server.wf.openActivity("summer", "Summer", "2");
        // This id was registered after init, so it is not stored yet; an empty area still opens
        // the activity.
        WFUser.getInstance().operatingActivities("summer", "role7", "server3", "");
        await(() -> ShadowDialog.getLatestDialog() instanceof WFOperatingDialog);
        assertTrue(openedUrl().contains("/wf/summer/activity?appId=1001"));
        // Dismissing the dialog keeps the next check from matching the earlier dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // An empty role id is refused with a toast and no dialog.
        WFUser.getInstance().operatingActivities("summer", "", "server3", "");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(WFUniR.getStringId(app, "sdk_abnormal_event")), ShadowToast.getTextOfLatestToast());
    }
}
