/*
 * Shared ret and msg fields; Callback treats ret 1 as success.
 */
package com.eltator.gamesdk.net.model;

public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
