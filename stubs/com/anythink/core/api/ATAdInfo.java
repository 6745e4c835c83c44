/*
 * Stand-in for the TopOn (AnyThink) ad SDK's ad info: the network that filled the ad. The
 * stand-in fills every ad itself, as network 0.
 */
package com.anythink.core.api;

public class ATAdInfo {

    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
