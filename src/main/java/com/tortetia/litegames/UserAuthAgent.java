/*
 * Singleton Logger with a private constructor and a fixed tag.
 */
package com.tortetia.litegames;

public class UserAuthAgent extends Logger {

    public static final UserAuthAgent INSTANCE = new UserAuthAgent();

    private UserAuthAgent() {
        super("AccountKit-UserAuth", 1);
    }
}
