/*
 * Holds the single leave-type integer for a leave-room request, with a plain getter and setter.
 */
package com.huawei.game.nearby.playing.internal.client.domain;

/**
 * Leave the room parameter model
 */
public class LeaveRoomReqParam {
    private int leaveType;

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }
}
