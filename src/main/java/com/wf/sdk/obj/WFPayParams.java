/*
 * Carries the inputs of one payment request as plain fields that setters store unchecked; being
 * Serializable, it can travel through Java serialization.
 */
package com.wf.sdk.obj;

import java.io.Serializable;

public class WFPayParams implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while field changes remain
     * serialization-compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * An integer count of the smallest currency unit: 600 stands for 6.00, so no rounding is
     * involved.
     */
    private int cpPrice;// 单位：分
    private String cpProductName; // 游戏道具名称，如：年费vip
    private String cpPayNotifyUrl;
    private String cpExtension;// 游戏透传参数（例如：服务器roleid|appid|vip等级）
    private String wfProductId; // 计费道具id
    /**
     * A String here, whereas WFPayResult reports the pay SDK as an int.
     */
    private String paySdk; // 支付方式
    private String wfOrderID;

    public String getCpExtension() {
        return cpExtension;
    }

    public String getCpPayNotifyUrl() {
        return cpPayNotifyUrl;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public String getPaySdk() {
        return paySdk;
    }

    public String getWfOrderID() {
        return wfOrderID;
    }

    public String getWfProductId() {
        return wfProductId;
    }


    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
        this.cpPayNotifyUrl = cpPayNotifyUrl;
    }

    public void setCpPrice(int cpPrice) {
        this.cpPrice = cpPrice;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }


    public void setPaySdk(String paySdk) {
        this.paySdk = paySdk;
    }

    public void setWfOrderID(String wfOrderID) {
        this.wfOrderID = wfOrderID;
    }

    public void setWfProductId(String wfProductId) {
        this.wfProductId = wfProductId;
    }

}
