/*
 * A single shared Logger tagged "AccountKitBase"; the private constructor blocks other instances.
 */
package com.tortetia.litegames;

public class AccountKitLogger extends Logger{
    public static final AccountKitLogger INSTANCE = new AccountKitLogger();
    private AccountKitLogger() {
        super("AccountKitBase",1);
    }
}
