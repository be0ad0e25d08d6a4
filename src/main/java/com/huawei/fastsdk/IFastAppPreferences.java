/*
 * Declares provider-backed key-value storage for strings, booleans and longs, plus key removal and
 * a string-key presence check.
 */
package com.huawei.fastsdk;

public interface IFastAppPreferences {
    String getStringByProvider(String key, String defaultValue);

    void putStringByProvider(String key, String value);

    void putBooleanByProvider(String key, boolean value);

    boolean getBooleanByProvider(String key, boolean defaultValue);

    void putLongByProvider(String key, Long value);

    /**
     * Long is boxed, so null is an allowed default.
     */
    Long getLongByProvider(String key, Long defaultValue);

    void removeByProvider(String key);

    boolean hasStringKey(String key);
}
