package com.tortetia.litegames;

/**
 * Tells whoever observes the "game_start" channel of LiveDataBus that the user started the game.
 */
public final class GameStartNotifier {
    /**
     * LiveDataBus channel that carries the start.
     */
    public static final String CHANNEL = "game_start";

    private GameStartNotifier() {
    }

    /**
     * Posts the start time (ms) on the channel; safe from any thread.
     */
    public static void notifyGameStart() {
        LiveDataBus.get(CHANNEL).postValue(System.currentTimeMillis());
    }
}
