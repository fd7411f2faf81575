/*
 * Holds the event-report and heartbeat endpoints, fixed when the object is built, since the
 * constructor is private and only the static factory creates instances.
 */
package com.zennolio.reportbus.util;

/**
 * 上报地址：事件上报和心跳
 */
public class UrlConfig {

    private final String traceUrl;
    private final String heartUrl;

    private UrlConfig(String traceUrl, String heartUrl) {
        this.traceUrl = traceUrl;
        this.heartUrl = heartUrl;
    }

    public static UrlConfig createUriConfig(String traceUrl, String heartUrl) {
        return new UrlConfig(traceUrl, heartUrl);
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }
}
