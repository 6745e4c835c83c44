/*
 * Plain holder for a channel id and a message, plus discount details that arrive only through
 * setters: a discount flag as an int, and the label and discounted amount as text.
 */
package com.eltator.gamesdk.net.model;

public class ExtensionBean {

    private String channelId;
    private String msg;

    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() { return has_discount; }

    public void setHas_discount(int has_discount) { this.has_discount = has_discount; }

    public String getDiscount_label() { return discount_label; }

    public void setDiscount_label(String discount_label) { this.discount_label = discount_label; }

    public String getAfter_discount_money() { return after_discount_money; }

    public void setAfter_discount_money(String after_discount_money) { this.after_discount_money = after_discount_money; }


    /**
     * This is the only constructor and it needs a channel id and a message, so there is no
     * no-argument form; has_discount stays 0 and the two discount strings stay null until they are
     * set.
     */
    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
