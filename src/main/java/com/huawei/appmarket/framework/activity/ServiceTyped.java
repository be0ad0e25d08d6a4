package com.huawei.appmarket.framework.activity;

/**
 * Indicate the service type of this task.
 * An activity implementing this takes priority over the type
 * resolved from its task id.
 */
public interface ServiceTyped {
    /**
     * getServiceType returns this as is unless forceDefault is set.
     */
    int getServiceType();
}
