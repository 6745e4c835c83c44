/*
 * Response model wrapping one RetPayTypeDataBean in its data field.
 */
package com.eltator.gamesdk.net.model;

public class RetPayTypeBean extends BaseData {
    private RetPayTypeDataBean data;

    public RetPayTypeDataBean getData() {
        return data;
    }
}
