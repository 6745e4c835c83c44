/* Part of the backend stand-in (see BackendServer): the account center calls (bind phone, password) and the WF anti-addiction heartbeat (/z/11a). */
package com.talvaro.backend;

public class AccountCenterEndpoints {

    void register(BackendServer server) {
    }
}
