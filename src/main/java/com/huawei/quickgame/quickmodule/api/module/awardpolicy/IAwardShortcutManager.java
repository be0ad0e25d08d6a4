package com.huawei.quickgame.quickmodule.api.module.awardpolicy;

import android.content.Context;

/**
 * Award shortcut Manager service interface.
 */
public interface IAwardShortcutManager {
    /**
     * Check whether has rpk shortcut exist or not.
     *
     * @param context context
     * @param hostPkgName hostPkgName
     * @return whether has rpk shortcut exist or not.
     */
    boolean isRPKShortcutExist(Context context, String hostPkgName);
}
