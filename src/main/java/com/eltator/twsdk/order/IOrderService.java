/*
 * Order contract that takes untyped arguments for creating an order and invoking payment, plus
 * interrupt with no arguments.
 */
package com.eltator.twsdk.order;

public interface IOrderService {
    void createOrder(Object args);

    void invokePay(Object args);

    void interrupt();
}
