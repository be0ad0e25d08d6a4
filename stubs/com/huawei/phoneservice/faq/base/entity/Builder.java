// Stand-in for the FAQ/feedback SDK's Builder: the settings the SDK is initialised with
// (channel, country, language, app version...), by key.
package com.huawei.phoneservice.faq.base.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class Builder {
    private final Map<String, String> settings = new LinkedHashMap<>();

    /**
     * Sets a value; null removes the key.
     *
     * @return this builder
     */
    public Builder set(String key, String value) {
        if (key != null) {
            if (value == null) {
                settings.remove(key);
            } else {
                settings.put(key, value);
            }
        }
        return this;
    }

    public String get(String key) {
        return settings.get(key);
    }

    /**
     * @return a copy of the settings
     */
    public Map<String, String> getMap() {
        return new LinkedHashMap<>(settings);
    }
}
