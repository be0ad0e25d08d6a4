// Stand-in for the nearby-playing SDK's player status codes (shrunk name as its caller uses it):
// the status the master reports in an update-player notify.
package com.tortetia.litegames;

public enum s85 {
    UN_READY(0),
    READY(1);

    private final int value;

    s85(int value) {
        this.value = value;
    }

    /**
     * The status's code in UpdatePlayerNotify and Player.
     */
    public int Hwdc() {
        return value;
    }
}
