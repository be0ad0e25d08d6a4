package com.huawei.game.nearby.playing.model.result;

/**
 * Result of joining a room, with error fields inherited from ErrorResult and the id of the
 * room it concerns.
 */
public class JoinRoomResult extends ErrorResult {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
