/*
 * Settings object that can only be made through Builder, since the constructor is private; every
 * flag defaults to false and urlConfig to null until set.
 */
package com.zennolio.reportbus;

import com.zennolio.reportbus.util.UrlConfig;

/**
 * ReportBus的配置
 */
public class BusDriver {

    private boolean debug;
    private boolean skipMemoryCache;
    private boolean skipSession;
    /**
     * ReportBus.init fails when this is null or its trace url is empty.
     */
    private UrlConfig urlConfig;

    private BusDriver() {
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * true：发送失败的事件直接丢弃；false：保存在内存中，随下一次上报重发
     */
    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * true：不发心跳
     */
    public boolean isSkipSession() {
        return skipSession;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /**
     * Each setter writes straight into the one BusDriver made with this Builder, and build returns
     * that same object, so a setter called after build still changes a driver already handed out.
     */
    public static class Builder {
        private final BusDriver driver = new BusDriver();

        public Builder setDebug(boolean debug) {
            driver.debug = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            driver.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setSkipSession(boolean skipSession) {
            driver.skipSession = skipSession;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            driver.urlConfig = urlConfig;
            return this;
        }

        public BusDriver build() {
            return driver;
        }
    }
}
