package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.BaseData;

/**
 * The answer of user/getToken: ret, msg and the verified user.
 */
public class GetTokenResult extends BaseData {

    private TwUser data;

    public TwUser getData() {
        return data;
    }
}
