/*
 * Read-only model adding token_id and orderid to BaseData's ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class AlipayOrderResult extends BaseData {
    private String token_id;
    private String orderid;

    public String getToken_id() {
        return token_id;
    }

    public String getOrderid() {
        return orderid;
    }
}
