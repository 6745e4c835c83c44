/*
 * An immutable reporting configuration made with its nested Builder. Each setter stores one value
 * and returns the builder for chaining, and build copies the four values into a new BusDriver.
 * Values never set keep Java defaults, false for the flags and null for urlConfig, so readers of
 * getUrlConfig must handle null.
 */
package com.eltator.reportbus;

import com.eltator.reportbus.util.UrlConfig;

/**
 * 数据上报配置
 */
public class BusDriver {

    private final boolean debug;
    private final boolean skipMemoryCache;
    private final boolean skipSession;
    private final UrlConfig urlConfig;

    /**
     * The values are copied, so later changes to the builder do not reach an instance already
     * built.
     */
    private BusDriver(Builder builder) {
        debug = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        skipSession = builder.skipSession;
        urlConfig = builder.urlConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    /** true: an event that fails to send is dropped; false: it is kept in memory and sent again with the next one. */
    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isSkipSession() {
        return skipSession;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public static class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        private boolean skipSession;
        private UrlConfig urlConfig;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several configurations.
         */
        public BusDriver build() {
            return new BusDriver(this);
        }
    }
}
