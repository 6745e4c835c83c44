/* Part of the backend stand-in (see BackendServer): the Eltator log hosts (androidLog, error logs, media reports, event trace, heartbeat, the action receiver's report). */
package com.talvaro.backend;

public class LogEndpoints {

    void register(BackendServer server) {
    }
}
