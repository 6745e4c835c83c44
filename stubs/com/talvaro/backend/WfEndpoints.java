/* Part of the backend stand-in (see BackendServer): the WF backend behind OL_HOST (events, crash reports, update, activities, login, order, role data, ads config, anti-addiction, terms). */
package com.talvaro.backend;

public class WfEndpoints {

    void register(BackendServer server) {
    }
}
