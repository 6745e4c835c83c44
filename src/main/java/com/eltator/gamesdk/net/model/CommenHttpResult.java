/*
 * Response model adding a sessionid string to BaseData's ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
