/*
 * Exposes one eagerly created preferences wrapper backed by the store named
 * "mini_game_global_config"; the private constructor means getConfig is the only way to reach it.
 */
package com.tortetia.litegames;

public class MiniGameGlobalConfig extends com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 {
    private static final MiniGameGlobalConfig CONFIG = new MiniGameGlobalConfig();

    private MiniGameGlobalConfig() {
        super("mini_game_global_config");
    }

    public static MiniGameGlobalConfig getConfig() {
        return CONFIG;
    }
}
