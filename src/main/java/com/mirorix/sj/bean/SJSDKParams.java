package com.mirorix.sj.bean;

import java.util.Properties;

/**
 * Developer settings, read from the asset SJ_developer_config.properties.
 */
public class SJSDKParams {
    private final Properties configs;

    public SJSDKParams(Properties configs) {
        this.configs = configs;
    }

    /**
     * contains is true for a key whose value is empty, while getInt on that key throws.
     */
    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return configs.getProperty(key);
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String key) {
        String value = getString(key);
        // Surrounding spaces are trimmed, so " 42 " gives 42. A non-number throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
