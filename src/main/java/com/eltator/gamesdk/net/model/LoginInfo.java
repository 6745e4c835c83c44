/*
 * Holds u, p, s and is_yyb. It does not extend BaseData, so it has no ret or msg; it appears as an
 * item of GetUuidBean's data list.
 */
package com.eltator.gamesdk.net.model;

public class LoginInfo {
    private String u;
    private String p;
    private boolean s;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
