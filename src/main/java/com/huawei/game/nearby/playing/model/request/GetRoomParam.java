package com.huawei.game.nearby.playing.model.request;

/**
 * Request for the information of one room. roomId is stored as given; the caller checks that
 * it is not empty.
 */
public class GetRoomParam {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
