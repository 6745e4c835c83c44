/*
 * Plain data holder for the user fields of a getToken answer. It has getters and setters with no
 * checks, and its fields keep their Java defaults (0, null, false) until set or filled in.
 */
package com.eltator.game.sdk.verify;

/**
 * The user verified by getToken (the "data" of its answer).
 */
public class TwUser {

    private int userID;
    private String username;
    private String token;
    private String sdkUserID;
    private String sdkUserName;
    private String extension;
    /**
     * Read through isSuc; the class gives it no meaning of its own beyond storing it.
     */
    private boolean suc;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    /**
     * Only a setter exists for sdkUserName, so the value can be stored but not read back through
     * this class.
     */
    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    /** A JSON text: the login session of the account (LoginReturn). */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    @Override
    public String toString() {
        // Lists userID, username, token, sdkUserID and suc only; sdkUserName and extension are
        // left out of the text.
        return "TwUser{userID=" + userID + ", username=" + username + ", token=" + token
                + ", sdkUserID=" + sdkUserID + ", suc=" + suc + "}";
    }
}
