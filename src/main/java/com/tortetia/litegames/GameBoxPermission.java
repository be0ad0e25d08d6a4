/*
 * Single shared Logger tagged "GameBoxPermission"; the private constructor keeps INSTANCE the only
 * one.
 */
package com.tortetia.litegames;

public class GameBoxPermission extends Logger {
    public static final GameBoxPermission INSTANCE = new GameBoxPermission();

    private GameBoxPermission() {
        super("GameBoxPermission", 1);
    }
}
