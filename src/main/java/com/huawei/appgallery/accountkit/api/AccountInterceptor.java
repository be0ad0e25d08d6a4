package com.huawei.appgallery.accountkit.api;

/**
 * Set on IAccountManager by the host; while it asks to interrupt, the account calls fail at once
 * instead of reaching the account service.
 */
public interface AccountInterceptor {
    /**
     * @return true when account calls must be interrupted now
     */
    boolean needInterrupt();
}
