/*
 * Wraps a string-to-string config map for lookups; a null map becomes an empty one. A non-null map
 * is kept, not copied.
 */
package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置（assets/xinxin_developer_config.properties）
 */
public class XXSDKParams {

    private Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        // A missing key throws NullPointerException and non-numeric text throws
        // NumberFormatException; " 42 " gives 42.
        return Integer.parseInt(configs.get(key).trim());
    }
}
