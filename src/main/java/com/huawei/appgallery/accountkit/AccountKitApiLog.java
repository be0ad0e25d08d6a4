/*
 * Single shared logger tagged "AccountKitApi"; the private constructor makes LOG the only
 * instance.
 */
package com.huawei.appgallery.accountkit;

import com.tortetia.litegames.Logger;

public class AccountKitApiLog extends Logger {
    public static final AccountKitApiLog LOG = new AccountKitApiLog();
    private AccountKitApiLog() {
        super("AccountKitApi", 1);
    }
}
