/*
 * Response model carrying uname, pwd, sessionid and uid on top of ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;
    private String sessionid;
    private String uid;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Leaves pwd out, so logged text shows only uname, uid and sessionid.
     */
    @Override
    public String toString() {
        return "FastRegResult{uname=" + uname + ", uid=" + uid + ", sessionid=" + sessionid + "}";
    }
}
