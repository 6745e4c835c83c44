package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwCrashHandler;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.ContextHolder;
import com.qtz.game.main.MainActivity;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Issue 4's jobs through the Eltator channel plugin, from the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class EltatorChannelJobsTest extends EltatorChannelSupport {

    @Test
    public void initThroughTheChannel() throws Exception {
        server.eltator.notice = "维护公告";
        MainActivity game = initGame();
        assertTrue(WFUser.getInstance().getUserPlugin() instanceof EltaTorOnlineUser);
        // the Eltator init calls reached the stand-in through the hosts of the backup-domain list
        assertTrue(BaseService.BASE_URL.startsWith(server.url()));
        assertFalse(server.receivedOn("/api/backup_domain.php").isEmpty());
        await(() -> TwConnectSDK.getInstance().getRetPayTypeBean() != null);
        assertEquals("aliPay", TwConnectSDK.getInstance().getRetPayTypeBean().getData().getPayTypeSelect());
        // the stand-in has a notice: it is shown before login
        boolean notice = false;
        for (android.app.Fragment f : game.getFragmentManager().getFragments()) {
            notice |= f instanceof TwNoticeBeforeLoginDialog;
        }
        assertTrue(notice);
        // then WF's terms (accepted and stored) and update check, before the game's onInitResult
        assertEquals(server.wf.termsVersion, WFASPUtil.getTermsVersion(game));
        assertFalse(server.receivedOn("/login/init/updateMsg").isEmpty());
    }

    @Test
    public void applicationProxyReachesTheChannelApplication() {
        assertTrue(TWSDK.getInstance().getApplication() instanceof EltaTorOnlineApplication);
        assertEquals(app, ContextHolder.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof TwCrashHandler);
    }

    @Test
    public void roleDataReachesBothServersWithTheMappedType() throws Exception {
        initGame();
        press(gameOf(), "提交角色"); // setEvent 315
        int[] sent = {101, 1001, 1101};
        for (int i = 0; i < sent.length; i++) {
            // the requests run on parallel threads: each is sent once the one before has arrived
            int arrived = i + 1;
            await(() -> server.eltator.roles.size() == arrived);
            com.wf.sdk.obj.WFUserRoleInfo role = new com.wf.sdk.obj.WFUserRoleInfo();
            role.setRoleID("10001");
            role.setRoleName("勇者");
            role.setRoleLevel("2");
            role.setServerID(1);
            role.setServerName("一区");
            WFUser.getInstance().setEvent(sent[i], "role", role);
        }
        await(() -> server.eltator.roles.size() == 4 && server.wf.roles.size() >= 4);
        List<String> types = new ArrayList<>();
        for (Map<String, String> r : server.eltator.roles) {
            types.add(r.get("dataType"));
            assertEquals("10001", r.get("roleID"));
        }
        // 315 enter game → 3, 101 create → 2, 1001 level up → 3, 1101 select server → 4
        assertEquals(java.util.Arrays.asList("3", "2", "3", "4"), types);
    }

    @Test
    public void exitShowsTheExitDialogThenTheGamesShowExit() throws Exception {
        MainActivity game = initGame();
        press(game, "退出");
        DialogFragment exit = (DialogFragment) game.getFragmentManager().findFragmentByTag("退出确认");
        assertNotNull(exit);
        ((AlertDialog) exit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.log.getText().toString().contains("showExit"));
    }

    /** A channel login result with a lone percent sign (not an escape) is sent to getToken as it is. */
    @Test
    public void channelLoginResultWithAPercentSignIsSentRaw() throws Exception {
        initGame();
        String result = "{\"openid\":\"player\",\"nickname\":\"100%满级\"}";
        TWSDK.getInstance().onLoginResult(result, "");
        await(() -> !server.receivedOn("/user/getToken").isEmpty());
        assertEquals(result, server.receivedOn("/user/getToken").get(0).param("extension"));
    }

    private MainActivity gameOf() {
        return (MainActivity) WFSDK.getInstance().getContext();
    }
}
