package com.huawei.fastapp.api.module.notification;

/**
 * ICheckResult
 */
public interface ICheckResult {
    /**
     * Check result callback
     *
     * @param result result
     */
    void onResult(boolean result);
}
