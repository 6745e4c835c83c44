/*
 * Callback that gets a real-name authentication result as a code and message.
 */
package com.eltator.gamesdk.callback;

public interface AuthenticationCallBack {

    void realNameAuthenticatSucc(int ret, String msg);
}
