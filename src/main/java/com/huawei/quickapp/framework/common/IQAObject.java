package com.huawei.quickapp.framework.common;

/**
 * Marks the native objects that JS reaches through the bridge: components, modules and JS
 * services.
 */
public interface IQAObject {
}
