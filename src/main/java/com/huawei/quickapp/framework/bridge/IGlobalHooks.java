package com.huawei.quickapp.framework.bridge;

/**
 * Implemented by a global module (one object shared by every instance) that must hear when one
 * of the instances goes away and gets the permission results of every instance.
 */
public interface IGlobalHooks {
    /**
     * Called when an instance that used the module is destroyed.
     *
     * @param instanceId instance id
     */
    void onInstanceDestroy(String instanceId);
}
