/*
 * Shared Logger instance tagged "AccountKitApi", built once through a private constructor.
 */
package com.tortetia.litegames;

public class AccountKitApiModule extends Logger {
    public static final AccountKitApiModule INSTANCE = new AccountKitApiModule();

    private AccountKitApiModule() {
        super("AccountKitApi", 1);
    }
}
