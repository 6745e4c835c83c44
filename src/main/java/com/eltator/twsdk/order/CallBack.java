/*
 * Outcome callback with two paths; the failure path carries an OrderException with its numeric
 * code.
 */
package com.eltator.twsdk.order;

public interface CallBack {
    void onSucceed();

    void onFailed(OrderException exception);
}
