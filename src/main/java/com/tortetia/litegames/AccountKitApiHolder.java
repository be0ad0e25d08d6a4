/*
 * Single shared Logger built with "AccountKitApi" and 1; the private constructor keeps INSTANCE
 * the only one.
 */
package com.tortetia.litegames;

public class AccountKitApiHolder extends Logger {
    private AccountKitApiHolder() {
        super("AccountKitApi", 1);
    }

    public static final AccountKitApiHolder INSTANCE = new AccountKitApiHolder();
}
