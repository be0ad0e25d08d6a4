// Stand-in for the nearby-playing SDK's player status codes: the
// status the master reports in an update-player notify.
package com.tortetia.litegames;

public enum PlayerStatus {
    UN_READY(0),
    READY(1);

    private final int value;

    PlayerStatus(int value) {
        this.value = value;
    }

    /**
     * The status's code in UpdatePlayerNotify and Player.
     */
    public int getValue() {
        return value;
    }
}
