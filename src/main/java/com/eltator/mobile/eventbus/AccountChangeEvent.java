package com.eltator.mobile.eventbus;

/**
 * Posted on EventBus when the account's password or name changed and it must sign in again.
 */
public class AccountChangeEvent {

    private final String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }
}
