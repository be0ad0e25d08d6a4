package com.huawei.quickcard;

import java.util.Map;

/**
 * The configuration is an untyped map with string keys, so callers cast each value.
 */
public interface IUiConfiguration {
    /**
     * get the configuration of UI
     *
     * @return UI configuration
     */
    public Map<String, Object> getConfig();
}
