package com.huawei.appgallery.jsonkit.api.annotation;

/**
 * Whether a field's value may appear in masked (log) output.
 */
public enum PrintLevel {
    PRINTABLE,
    NOPRINTABLE
}
