/* Part of the backend stand-in (see BackendServer): the Eltator pay host and the billing calls (orders, cashier state, pay methods, order query, WeChat-H5 pay). */
package com.talvaro.backend;

public class PayEndpoints {

    void register(BackendServer server) {
    }
}
