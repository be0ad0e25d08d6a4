package com.huawei.game.nearby.playing.model.request;

/**
 * Request to join the room with the given id. roomId is stored as given; the caller checks
 * that it is not empty.
 */
public class JoinRoomParam {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
