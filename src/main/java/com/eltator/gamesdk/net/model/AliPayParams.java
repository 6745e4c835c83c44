/*
 * Response model: BaseData's ret and msg plus an orderString field.
 */
package com.eltator.gamesdk.net.model;

public class AliPayParams extends BaseData {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
