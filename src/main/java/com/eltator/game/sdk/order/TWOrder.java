package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.AntiOauthContent;

/**
 * The order made by pay/getOrderID.
 */
public class TWOrder {

    private String orderID;
    private String extension;
    private String msge;
    private AntiOauthContent antiOauthContent;

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public String getMsge() {
        return msge;
    }

    public AntiOauthContent getAntiOauthContent() {
        return antiOauthContent;
    }
}
