/*
 * Gives callers an integer service type from the implementing object.
 */
package com.huawei.appmarket.framework.activity;

/**
 * 实现此接口，可以获取对应的serviceType
 */
public interface ServiceTypeOwner {
    int getServiceType();
}
