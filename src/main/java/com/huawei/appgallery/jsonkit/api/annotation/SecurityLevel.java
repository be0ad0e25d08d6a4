package com.huawei.appgallery.jsonkit.api.annotation;

/**
 * How a field's value is treated in masked (log) output.
 */
public enum SecurityLevel {
    /**
     * Personal data: masked as "****".
     */
    PRIVACY
}
