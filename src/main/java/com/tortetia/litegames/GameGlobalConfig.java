/*
 * Eager singleton of SharedPreferencesWrapper2, built with the name "mini_game_global_config"; the
 * private constructor keeps it the only instance.
 */
package com.tortetia.litegames;

public class GameGlobalConfig extends com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 {
    private static final GameGlobalConfig INSTANCE = new GameGlobalConfig();

    private GameGlobalConfig() {
        super("mini_game_global_config");
    }

    public static GameGlobalConfig getInstance() {
        return INSTANCE;
    }
}
