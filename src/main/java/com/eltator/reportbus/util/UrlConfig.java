/*
 * Immutable pair of event and heartbeat URLs, built only through createUriConfig. Null or empty
 * values are accepted here; ReportBus.init is where they are rejected.
 */
package com.eltator.reportbus.util;

/**
 * 上报地址：事件地址与心跳地址
 */
public class UrlConfig {

    private final String eventTraceUrl;
    private final String heartUrl;

    private UrlConfig(String eventTraceUrl, String heartUrl) {
        this.eventTraceUrl = eventTraceUrl;
        this.heartUrl = heartUrl;
    }

    public static UrlConfig createUriConfig(String eventTraceUrl, String heartUrl) {
        return new UrlConfig(eventTraceUrl, heartUrl);
    }

    public String getEventTraceUrl() {
        return eventTraceUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }
}
