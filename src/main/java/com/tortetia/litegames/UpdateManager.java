/*
 * Single shared Logger tagged "UpdateManager" with second argument 1; the private constructor
 * keeps INSTANCE the only instance.
 */
package com.tortetia.litegames;

public class UpdateManager extends Logger {
    public static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
        super("UpdateManager", 1);
    }
}
