/*
 * Callback that gets a bind-phone result as a code and message.
 */
package com.eltator.gamesdk.callback;

public interface BindPhoneListern {

    void bindPhone(int code, String msg);
}
