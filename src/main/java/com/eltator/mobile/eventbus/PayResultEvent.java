package com.eltator.mobile.eventbus;

/**
 * Posted on EventBus with a pay result code (10 success, 11 fail, 33 cancel).
 */
public class PayResultEvent {

    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
