package com.eltator.gamesdk.callback;

import com.eltator.game.sdk.verify.GetTokenResult;

/**
 * The result of the token check after a login.
 */
public interface LoginForResultListern {

    void onError(int ret, String msg);

    void onSucceed(GetTokenResult result);
}
