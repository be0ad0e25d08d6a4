package com.huawei.appmarket.support.app;

/**
 * Common base of the modules' activity route-name interfaces (detail, share). The modules add
 * their own route strings; callers read them through the module's interface.
 */
public interface BaseActivityURI {
}
