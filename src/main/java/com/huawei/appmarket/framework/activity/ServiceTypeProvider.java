package com.huawei.appmarket.framework.activity;

/**
 * Provides the {@code serviceType}
 *
 */
public interface ServiceTypeProvider {
    /**
     * get serviceType method
     *
     * @return returns serviceType method result
     */
    int getServiceType();
}
