// Stand-in for the nearby-playing SDK's leave types, sent in a leave request and its notify.
package com.tortetia.litegames;

/**
 * Why a player leaves a room: it asked to (the default), or its link to the master was lost.
 */
public enum LeaveType {
    POSITIVE_LEAVE(0),
    OFFLINE_LEAVE(1);

    private final int value;

    LeaveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
