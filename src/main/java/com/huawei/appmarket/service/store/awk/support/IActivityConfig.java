/*
 * Declares one query that reports whether configuration changes are supported.
 */
package com.huawei.appmarket.service.store.awk.support;

public interface IActivityConfig {
    boolean supportConfigChanges();
}
