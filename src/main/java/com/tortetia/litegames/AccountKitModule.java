/*
 * A single shared logger instance, tagged "AccountKit-AppGallery" and built with 1.
 */
package com.tortetia.litegames;

/**
 * logger module.
 *
 */
public class AccountKitModule extends Logger {
    public static final AccountKitModule INSTANCE = new AccountKitModule();

    private AccountKitModule() {
        super("AccountKit-AppGallery", 1);
    }
}
