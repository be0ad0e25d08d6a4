package com.huawei.hmf.dynamicmodule.manager.impl;

/**
 * Marker interface for json beans.
 */
public interface JsonBean2 {
}
