package com.tortetia.litegames;

/**
 * Log tag of the LiteGames module.
 */
public class LiteGamesLog extends Logger {
    /**
     * Shared logger of the module; the private constructor keeps one instance.
     */
    public static final LiteGamesLog LOG = new LiteGamesLog();

    private LiteGamesLog() {
        super("LiteGames", 1);
    }

    public static void info(String tag, String msg) {
        LOG.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        LOG.e(tag, msg);
    }
}
