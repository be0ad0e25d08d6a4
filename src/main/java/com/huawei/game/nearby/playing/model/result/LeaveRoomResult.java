package com.huawei.game.nearby.playing.model.result;

/**
 * Result of leaving a room, with error fields inherited from ErrorResult and the id of the
 * room it concerns.
 */
public class LeaveRoomResult extends ErrorResult {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
