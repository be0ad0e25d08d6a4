// Stand-in for the nearby-playing SDK's player action codes: the
// action a player sends in an update request.
package com.tortetia.litegames;

public enum PlayerAction {
    READY(1);

    private final int value;

    PlayerAction(int value) {
        this.value = value;
    }

    /**
     * The action's code in UpdatePlayerParam.
     */
    public int getValue() {
        return value;
    }
}
