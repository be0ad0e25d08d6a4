/*
 * Holds a process-wide whitelist implementation in a static field; setWhitelistUtil replaces and
 * logs it, getWhitelistUtil returns null until set.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

public class FastAppWhitelistProxy {
    private static IFastAppWhiteList whitelistUtil;

    @Nullable
    public static IFastAppWhiteList getWhitelistUtil() {
        return whitelistUtil;
    }

    public static void setWhitelistUtil(IFastAppWhiteList whitelistUtil) {
        FastAppWhitelistProxy.whitelistUtil = whitelistUtil;
        FastLogUtils.iF("WhitelistUtilProxy", "setWhitelistUtil end");
    }
}
