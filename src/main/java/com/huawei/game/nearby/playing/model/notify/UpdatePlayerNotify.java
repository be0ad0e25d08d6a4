package com.huawei.game.nearby.playing.model.notify;

/**
 * UpdatePlayerClientMsgHandler sets status to a PlayerStatus READY or UN_READY value and also serialises
 * this to room recipients.
 */
public class UpdatePlayerNotify {
    private String openId;

    private String roomId;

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
