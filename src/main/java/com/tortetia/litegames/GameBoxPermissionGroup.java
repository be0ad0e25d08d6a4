/*
 * Single shared Logger tagged GameBoxPermission; the private constructor keeps INSTANCE as the
 * only instance.
 */
package com.tortetia.litegames;

public class GameBoxPermissionGroup extends Logger {
    public static final GameBoxPermissionGroup INSTANCE = new GameBoxPermissionGroup();

    private GameBoxPermissionGroup() {
        super("GameBoxPermission", 1);
    }
}
