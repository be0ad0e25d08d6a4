/*
 * Declares one method, getLayoutId, which returns a layout identifier as a long.
 */
package com.huawei.appmarket.service.store.awk.support;

public interface LayoutIdProvider {
    long getLayoutId();
}
