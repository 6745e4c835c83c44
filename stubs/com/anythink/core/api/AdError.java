/*
 * Stand-in for the TopOn (AnyThink) ad SDK's error: a description of why a load or play failed.
 */
package com.anythink.core.api;

public class AdError {

    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
