package com.eltator.mobile.eventbus;

/**
 * Posted on EventBus after the real-name check.
 */
public class AntiOauthEvent {

    private final boolean success;

    public AntiOauthEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
