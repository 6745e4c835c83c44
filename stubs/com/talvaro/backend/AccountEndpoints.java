/* Part of the backend stand-in (see BackendServer): the Eltator account host (passport.php login and register, tokens, phone codes, bind phone, real-name, password, version update). */
package com.talvaro.backend;

public class AccountEndpoints {

    void register(BackendServer server) {
    }
}
