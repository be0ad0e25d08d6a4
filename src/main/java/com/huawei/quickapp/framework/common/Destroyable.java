/*
 * Declares a single no-argument destroy() method that implementing types provide.
 */
package com.huawei.quickapp.framework.common;

public interface Destroyable {
    void destroy();
}
