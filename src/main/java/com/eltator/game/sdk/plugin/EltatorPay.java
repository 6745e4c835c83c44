package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;

/**
 * The pay side of a third-party channel behind the Eltator SDK. No third-party channel plugin is
 * configured in this build, so a pay sent here fails.
 */
public class EltatorPay {

    private static EltatorPay instance;

    private EltatorPay() {
    }

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    public void init() {
        Log.i("eltator", "EltatorPay init: no channel plugin");
    }

    public void pay(TWPayParams params) {
        Log.e("eltator", "EltatorPay pay: no channel plugin");
        TWSDK.getInstance().onResult(11, "pay fail");
    }
}
