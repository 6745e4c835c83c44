/*
 * Serializable, read-only holder of four strings. With no setters or constructor, values arrive
 * only through reflection, such as a JSON parser, or through Java deserialization.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class AntiOauthContent implements Serializable {
    private String nameFcm;
    private String appLogout;
    private String userLogout;
    private String userBack;

    public String getNameFcm() {
        return nameFcm;
    }

    public String getAppLogout() {
        return appLogout;
    }

    public String getUserLogout() {
        return userLogout;
    }

    public String getUserBack() {
        return userBack;
    }
}
