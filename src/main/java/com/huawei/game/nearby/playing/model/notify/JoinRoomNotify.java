/*
 * Plain data holder naming a room and the openId that joined it; both fields stay null until set.
 */
package com.huawei.game.nearby.playing.model.notify;

public class JoinRoomNotify {

    private String openId;

    private String roomId;

    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
