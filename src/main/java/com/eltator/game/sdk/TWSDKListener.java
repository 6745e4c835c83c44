package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * Receives TWSDK's results: codes through onResult, the verified user through onAuthResult.
 */
public interface TWSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(TwUser user, boolean isAllowCallbackToCp);
}
