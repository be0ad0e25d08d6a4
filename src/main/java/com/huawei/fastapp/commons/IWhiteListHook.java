package com.huawei.fastapp.commons;

import android.content.Context;

/**
 * interface for whitelist hook
 */
public interface IWhiteListHook {
    /**
     * Whether pkgName is on the whitelist for this context.
     */
    boolean isInWhiteList(Context context, String pkgName);
}
