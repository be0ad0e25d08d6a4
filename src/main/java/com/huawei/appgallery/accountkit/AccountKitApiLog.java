package com.huawei.appgallery.accountkit;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Shared logger for the account kit API, tagged "AccountKitApi".
 */
public class AccountKitApiLog extends LogAdaptor {
    public static final AccountKitApiLog LOG = new AccountKitApiLog();
    private AccountKitApiLog() {
        super("AccountKitApi", 1);
    }
}
