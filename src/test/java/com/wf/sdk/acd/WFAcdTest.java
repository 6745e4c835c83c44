/*
 * Robolectric tests of WFACD's video ads against a local BackendServer. setUp points OL_HOST at
 * the server, sets app id 386, drops the WFACD singleton, and registers a listener that adds each
 * callback to a synchronized list as its event name and place id. Loads and shows finish partly
 * off the main thread, so await() alternates main-looper time steps with short sleeps until the
 * expected entry appears. record() reads the place-1 show record in preferences under
 * videoShowedData_rv (rotation index and play count), and the tests check how shows and failures
 * change it. The last two tests call WFACDUtil directly, on a built config and on a stored record.
 */
package com.wf.sdk.acd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.talvaro.backend.AdsEndpoints;
import com.talvaro.backend.BackendServer;
import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.acd.acdbean.WFACDSaveDataBean;
import com.wf.sdk.acd.acdutil.WFACDUtil;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Issue 9: the game's video ads through WFACD, the /z/16 config and the TopOn plugin. */
@RunWith(RobolectricTestRunner.class)
public class WFAcdTest {

    private BackendServer server;
    private Activity activity;
    /**
     * Synchronized because listener callbacks can arrive on other threads while the test thread
     * reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown, so requests from one test do not show up in
        // another.
        server = BackendServer.start();
        WFSDK.getInstance().getSDKParams().put("OL_HOST", server.url());
        WFSDK.getInstance().getSDKParams().put("SDK_APPID", "386");
        Field instance = WFACD.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static instance makes getInstance build a new WFACD without any state from
        // earlier tests.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WFACD.getInstance().setaCdSDKListener(new WFACdSDKListener() {
            public void onLoadSuccess(int type, String placeId) { calls.add("loaded " + placeId); }
            public void onLoadFail(int type, String placeId, String errMsg) { calls.add("failed " + placeId); }
            public void onShowAd(int type, String placeId) { calls.add("show " + placeId); }
            public void onCompleteAd(int type, String placeId) { calls.add("reward " + placeId); }
            public void onCloseAd(int type, String placeId) { calls.add("close " + placeId); }
            public void onSkippedVideo(int type, String placeId) { calls.add("skipped " + placeId); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper (advancing its clock by step each round) until the game got call. */
    private void await(String call, Duration step, int rounds) throws Exception {
        // Stops as soon as the call is seen. With a 500 ms step and 200 rounds, for example, the
        // looper can move up to 100 s before the assertion fails.
        for (int i = 0; i < rounds && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The short real-time sleep gives background threads, such as the network request,
            // time to post their results.
            Thread.sleep(10);
        }
        // The failure message lists every call received so far.
        assertTrue(calls + " lacks " + call, calls.contains(call));
    }

    private void load() throws Exception {
        // Loads rewarded video for the single place id "1".
        WFACD.getInstance().load(activity, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
        await("loaded 1", Duration.ofMillis(500), 200);
    }

    private WFACDSaveDataBean record() {
        return WFACDUtil.getADShowData(activity, "videoShowedData_rv", "1");
    }

    @Test
    public void loadFetchesConfigAndPreloadsTopOn() throws Exception {
        load();
        // The body of the first /z/16 request carries the app id from setUp in its field "a".
        JSONObject asked = server.receivedOn("/z/16").get(0).json();
        assertEquals("386", asked.getString("a"));
        assertTrue(WFACD.getInstance().isADReady(activity, WFACD.ACDType.REWARD_VEDIO, "1"));
    }

    @Test
    public void showPlaysRewardsClosesAndPreloadsNext() throws Exception {
        load();
        calls.clear();
        WFACD.getInstance().showVideo(activity, WFACD.ACDType.REWARD_VEDIO, "1");
        // Right after a show the ad is no longer ready, until the preload that follows it
        // finishes.
        assertFalse(WFACD.getInstance().isADReady(activity, WFACD.ACDType.REWARD_VEDIO, "1"));
        await("loaded 1", Duration.ofMillis(500), 20);
        // Comparing the whole list checks both that the events happen and the order in which they
        // happen.
        assertEquals(Arrays.asList("show 1", "reward 1", "close 1", "loaded 1"), calls);
        // With the default config, one play counts as 1 and the rotation index stays at 0.
        assertEquals(1, record().getTime());
        assertEquals(0, record().getIndex());
    }

    @Test
    public void aPlayThatFailsIsReportedClosedAndLoadsAgain() throws Exception {
        load();
        calls.clear();
        // Showing on a finished activity makes the play fail, so the game sees only a close and
        // then a reload, with no show or reward.
        activity.finish();
        WFACD.getInstance().showVideo(activity, WFACD.ACDType.REWARD_VEDIO, "1");
        await("loaded 1", Duration.ofMillis(500), 20);
        assertEquals(Arrays.asList("close 1", "loaded 1"), calls);
    }

    @Test
    public void showingWithTheSdkNotInitializedReportsTheAdClosed() throws Exception {
        // the one-argument constructor skips the TopOn init, as an empty app id does
        WFTopOnRewardVideoAdSDK topOn = new WFTopOnRewardVideoAdSDK(activity);
        // Routes this instance's callbacks into the same recording listener.
        topOn.setAcdListener(WFACD.getInstance().getaCdSDKListener());
        assertFalse(topOn.isReady("1"));
        topOn.showVideo("1");
        // The uninitialized show reports only a close; it gives no load failure.
        assertEquals(Collections.singletonList("close 1"), calls);
    }

    @Test
    public void failingLoadsAreRetriedRotatedAndTheFifthReachesTheGame() throws Exception {
        // The served config has two entries; as the comment below says, the first retries itself
        // and the second has no plugin.
        server.ads.setNetworks(AdsEndpoints.network("topon", 1, 1, true), AdsEndpoints.network("gdt", 2, 1, false));
        long start = SystemClock.uptimeMillis();
        WFACD.getInstance().load(activity, WFACD.ACDType.REWARD_VEDIO, null, Arrays.asList("1"));
        // One-minute steps let the retry delays pass; 200 rounds allow up to 200 minutes of looper
        // time.
        await("failed 1", Duration.ofMinutes(1), 200);
        // topon retries itself 5 times (21 min) before each of its 3 turns; gdt has no plugin
        assertTrue(SystemClock.uptimeMillis() - start >= 3 * 21 * 60 * 1000L);
        // The earlier failures are retried internally; only the last one reaches the game.
        assertEquals(Collections.singletonList("failed 1"), calls);
        // Once the failure has been reported, the stored failure count is back to 0.
        assertEquals(0, record().getLoadFailCount());
    }

    @Test
    public void rotationMovesOnAfterTimePlaysAndReadinessAsksTheEntryThatPlays() throws Exception {
        // gdt sorts first but has no plugin here: its failure rotates to topon, which loads
        server.ads.setNetworks(AdsEndpoints.network("gdt", 1, 1, false), AdsEndpoints.network("topon", 2, 2, false));
        load();
        assertTrue(WFACD.getInstance().isADReady(activity, WFACD.ACDType.REWARD_VEDIO, "1"));
        WFACD.getInstance().showVideo(activity, WFACD.ACDType.REWARD_VEDIO, "1");
        // The ad that played came from the entry at position 1, so index 1 and a play count of 1
        // are recorded.
        assertEquals(1, record().getIndex());
        assertEquals(1, record().getTime());
        calls.clear();
        await("loaded 1", Duration.ofMillis(500), 20);
        WFACD.getInstance().showVideo(activity, WFACD.ACDType.REWARD_VEDIO, "1");
        // After the second play the rotation wraps back to index 0 with its play count reset.
        assertEquals(0, record().getIndex());
        assertEquals(0, record().getTime());
    }

    @Test
    public void configIsSortedByPriorityPerPlace() throws Exception {
        JSONArray config = new JSONArray()
                .put(new JSONObject().put("name", "gdt").put("appId", "g").put("priority", 3).put("rewardedVideoPlaceId7", "g7"))
                .put(new JSONObject().put("name", "topon").put("appId", "t").put("priority", 1).put("rewardedVideoPlaceId7", "t7"))
                .put(new JSONObject().put("name", "vivo").put("appId", "v").put("priority", 2).put("rewardedVideoPlaceId7", "v7")
                        .put("normalVideoPlaceId8", "v8"));
        // For rewarded video, each entry's rewardedVideoPlaceId<place> key is read; no entry has
        // that key for place 8, so its list is empty even though one entry has
        // normalVideoPlaceId8.
        Map<String, List<WFACDBean>> map = WFACDUtil.getADData(config, WFACD.ACDType.REWARD_VEDIO, Arrays.asList("7", "8"));
        List<String> names = new ArrayList<>();
        for (WFACDBean bean : map.get("7")) {
            names.add(bean.getName() + ":" + bean.getRewardedVideoPlaceId());
        }
        // Entries come back ordered by ascending priority: 1, then 2, then 3.
        assertEquals(Arrays.asList("topon:t7", "vivo:v7", "gdt:g7"), names);
        assertTrue(map.get("8").isEmpty());
    }

    @Test
    public void showRecordIsKeptForTodayOnly() throws Exception {
        WFACDSaveDataBean bean = record();
        bean.setIndex(2);
        bean.setTime(1);
        // A record written for today's date is read back unchanged.
        WFACDUtil.setADShowData(activity, "videoShowedData_rv", bean);
        assertEquals(2, record().getIndex());
        // A record stored under a different day's key is not today's, so reading it gives a fresh
        // record and clears the stored string.
        WFSPUtil.setString(activity, "videoShowedData_rv", "{\"20000101\":{\"1\":{\"index\":2,\"time\":1}}}");
        assertEquals(0, record().getIndex());
        assertEquals("", WFSPUtil.getString(activity, "videoShowedData_rv", ""));
    }
}
