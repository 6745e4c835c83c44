/*
 * Plain holder for what a completed payment reports; unset numbers read 0 and unset strings read
 * null.
 */
package com.wf.sdk.obj;

/**
 * 支付成功的返回信息
 *
 */
public class WFPayResult {
    /**
     * Same unit as WFPayParams.cpPrice, so a result price of 600 matches a request price of 600.
     */
    private int price;// 单位：分
    private String productName; // 游戏道具名称，如：年费vip
    private String productID;//购买的道具ID
    /**
     * An int code, while WFPayParams names the pay SDK with a String.
     */
    private int paySdkType;
    private String extension;
    public String getExtension() {
        return extension;
    }
    public int getPaySdkType() {
        return paySdkType;
    }
    public int getPrice() {
        return price;
    }
    public String getProductID() {
        return productID;
    }
    public String getProductName() {
        return productName;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }
    public void setPaySdkType(int paySdkType) {
        this.paySdkType = paySdkType;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public void setProductID(String productID) {
        this.productID = productID;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

}
