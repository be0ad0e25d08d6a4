/*
 * Provides one shared Logger tagged "UpdateManager", created when the class loads.
 */
package com.tortetia.litegames;

public class UpdateManagerSingleton extends Logger {
    public static final UpdateManagerSingleton INSTANCE = new UpdateManagerSingleton();

    private UpdateManagerSingleton() {
        super("UpdateManager", 1);
    }
}
