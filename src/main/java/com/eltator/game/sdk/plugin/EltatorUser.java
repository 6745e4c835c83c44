package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;

/**
 * The user side of a third-party channel behind the Eltator SDK. No third-party channel plugin is
 * configured in this build, so the calls answer as a channel without its own screens would: exit
 * and logout report their result at once.
 */
public class EltatorUser {

    private static EltatorUser instance;

    private EltatorUser() {
    }

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    public void init() {
        Log.i("eltator", "EltatorUser init: no channel plugin");
    }

    public void login() {
        Log.e("eltator", "EltatorUser login: no channel plugin");
    }

    public void logout() {
        TWSDK.getInstance().onResult(8, "logout success");
    }

    public void exit() {
        TWSDK.getInstance().onResult(34, "exit success");
    }

    public void startGameCenter(String channelId) {
        Log.i("eltator", "EltatorUser startGameCenter: no channel plugin, channel " + channelId);
    }

    /** Whether the channel plugin has its own method of this name ("exit", ...). */
    public boolean isSupport(String method) {
        return false;
    }

    public void submitExtraData(TWUserExtraData data) {
        Log.i("eltator", "EltatorUser submitExtraData: no channel plugin");
    }
}
