// Stand-in for the nearby-playing SDK's player action codes (shrunk name as its caller uses it):
// the action a player sends in an update request.
package com.tortetia.litegames;

public enum ka5 {
    READY(1);

    private final int value;

    ka5(int value) {
        this.value = value;
    }

    /**
     * The action's code in UpdatePlayerParam.
     */
    public int Hwdc() {
        return value;
    }
}
