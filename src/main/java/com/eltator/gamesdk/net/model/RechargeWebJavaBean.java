/*
 * Response model adding pay_url and qrcode strings to BaseData's ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class RechargeWebJavaBean extends BaseData {
    private String pay_url;
    private String qrcode;

    public String getPay_url() {
        return pay_url;
    }

    public String getQrcode() {
        return qrcode;
    }
}
