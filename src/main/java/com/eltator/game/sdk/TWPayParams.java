package com.eltator.game.sdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * One purchase: the product, the price in yuan and the role that buys it; the order id is set
 * once the server has made the order.
 */
public class TWPayParams {

    private int buyNum;
    private int coinNum;
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String payInfo;
    private String extension;
    private String orderID;

    public TWPayParams() {
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * The order fields as a JSON object, with the extra entries added.
     */
    public String toJson(Map<String, Object> extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderID", orderID);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("price", (double) price);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("extension", extension);
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson(null);
    }
}
