/*
 * Single shared logger tagged "AccountKit-hwid", reachable only through LOG.
 */
package com.huawei.appgallery.accountkit;

import com.tortetia.litegames.Logger;

public class AccountKitLog extends Logger {
    public static final AccountKitLog LOG = new AccountKitLog();

    private AccountKitLog() {
        super("AccountKit-hwid", 1);
    }
}
