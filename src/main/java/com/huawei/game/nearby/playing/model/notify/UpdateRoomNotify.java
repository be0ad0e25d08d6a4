/*
 * Data holder for a room status change, naming the room, the openId involved and an integer
 * status.
 */
package com.huawei.game.nearby.playing.model.notify;

public class UpdateRoomNotify {

    private String openId;

    private String roomId;

    /**
     * Defaults to 0 until setStatus is called; the setter accepts any int.
     */
    private int status;


    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
