/* Part of the backend stand-in (see BackendServer): the Eltator init calls (backup domains, state.php, pay types, news, simulator check, user info). */
package com.talvaro.backend;

public class EltatorEndpoints {

    void register(BackendServer server) {
    }
}
