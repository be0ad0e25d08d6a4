package com.tortetia.litegames;

public class GameBoxPermission extends Logger5 {
    public static final GameBoxPermission INSTANCE = new GameBoxPermission();

    private GameBoxPermission() {
        super("GameBoxPermission", 1);
    }
}
