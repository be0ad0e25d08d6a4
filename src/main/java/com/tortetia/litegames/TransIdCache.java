package com.tortetia.litegames;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from a game to the transaction id that its GAMEBEGIN event returned, so the
 * matching GAMEEND can be sent with it. A later put for the same game replaces the earlier id.
 */
public final class TransIdCache {
    private static final Map<String, String> TRANS_IDS = Collections.synchronizedMap(new HashMap<>());

    private TransIdCache() {
    }

    public static void put(String game, String transId) {
        TRANS_IDS.put(game, transId);
    }

    /**
     * Returns null when no GAMEBEGIN was recorded for the game in this process.
     */
    public static String get(String game) {
        return TRANS_IDS.get(game);
    }
}
