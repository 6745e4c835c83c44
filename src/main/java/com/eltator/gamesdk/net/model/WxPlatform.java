/*
 * Response model adding a single platform string to ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
