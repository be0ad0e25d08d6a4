/*
 * Holds one process-wide IFastAppWhiteList that other code stores and reads through static
 * methods.
 */
package com.huawei.fastapp.api.utils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

public class WhitelistUtilProxy {
    /**
     * Null until setWhitelistUtil is called; passing null clears it.
     */
    @Nullable
    private static IFastAppWhiteList whitelistUtil;

    public static void setWhitelistUtil(@Nullable IFastAppWhiteList util) {
        // Store the whitelist utility instance.
        whitelistUtil = util;
        FastLogUtils.iF("WhitelistUtilProxy", "setWhitelistUtil end");
    }

    @Nullable
    public static IFastAppWhiteList getWhitelistUtil() {
        return whitelistUtil;
    }
}
