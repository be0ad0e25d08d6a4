/*
 * Static slot for the app-wide IFastAppAccount: null until setFastAppAccount runs, replaced by
 * each later call, with an info log on every set.
 */
package com.huawei.fastapp.api.utils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppAccount;

public class AccountUtilsProxy {
    private static IFastAppAccount fastAppAccount;

    public static void setFastAppAccount(IFastAppAccount fastAppAccount) {
        AccountUtilsProxy.fastAppAccount = fastAppAccount;
        FastLogUtils.iF("AccountUtilsProxy", "setFastAccount end");
    }

    public static IFastAppAccount getFastAppAccount() {
        return fastAppAccount;
    }
}
