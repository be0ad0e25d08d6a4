package com.tortetia.litegames;

/**
 * States of a media player, in the order a player goes through them; Code() gives each its number.
 */
public enum PlayerState {
    IDLE(0),
    PREPARED(1),
    PLAYING(2),
    PAUSED(3),
    PLAYBACK_COMPLETED(4),
    END(5);

    private final int code;

    PlayerState(int code) {
        this.code = code;
    }

    public int Code() {
        return this.code;
    }
}
