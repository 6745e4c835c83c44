package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.BaseData;

/**
 * The answer of pay/getOrderID. playero tells a refused order what to do: "dialog" (anti-addiction
 * notice), "user_logout" or "app_logout".
 */
public class GetOrderResult extends BaseData {

    private TWOrder data;
    private String playero;

    public TWOrder getData() {
        return data;
    }

    public String getPlayero() {
        return playero;
    }
}
