/*
 * Data holder for a player leaving a room, with the room, the player's openId and an integer leave
 * type.
 */
package com.huawei.game.nearby.playing.model.notify;

public class LeaveRoomNotify {
    private String openId;

    private String roomId;

    /**
     * An int, so it defaults to 0 until setLeaveType is called.
     */
    private int leaveType;


    public int getLeaveType() {
        return leaveType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
