/*
 * Holds one AccountReporter for the whole process, created by the static initializer when the
 * class loads and handed out by getReporter.
 */
package com.huawei.appgallery.account.base.impl;

import com.huawei.appgallery.account.base.api.AccountReporter;

public class AccountReporterHolder {
    private static AccountReporter reporter;

    static {
        reporter = new AccountReporterImpl();
    }

    public static AccountReporter getReporter() {
        return reporter;
    }
}
