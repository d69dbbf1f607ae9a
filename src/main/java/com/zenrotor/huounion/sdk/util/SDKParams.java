/*
 * The SDK params of the app, read by SDKTools from a properties file in the app's assets. Absent
 * keys give null from getString and the default from getBoolean.
 */
package com.zenrotor.huounion.sdk.util;

import java.util.Properties;

public class SDKParams {
    private final Properties properties;

    SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return contains(key) ? Boolean.parseBoolean(getString(key).trim()) : defaultValue;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
