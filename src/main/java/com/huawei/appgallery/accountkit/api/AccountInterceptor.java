package com.huawei.appgallery.accountkit.api;

import android.content.Context;

/**
 * Set on IAccountManager by the host; while it asks to interrupt, the account calls fail at once
 * instead of reaching the account service.
 */
public interface AccountInterceptor {
    /**
     * @return true when account calls must be interrupted now
     */
    boolean needInterrupt();

    /**
     * Called when a login is interrupted, before it fails; the host may tell the user why.
     *
     * @param context the context the login was started with
     */
    void onIntercept(Context context);
}
