/* Part of the backend stand-in (see BackendServer): the WF ad config (/z/16). */
package com.talvaro.backend;

public class AdsEndpoints {

    void register(BackendServer server) {
    }
}
