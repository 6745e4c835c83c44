package com.eltator.mobile.eventbus;

/**
 * Posted on EventBus after a logout.
 */
public class LogoutEvent {
}
