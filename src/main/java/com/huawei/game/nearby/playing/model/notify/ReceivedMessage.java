/*
 * Carries one text message together with the room and openId it came from.
 * SendToMasterClientMsgHandler fills all three fields before handing the object to the game
 * callback.
 */
package com.huawei.game.nearby.playing.model.notify;

public class ReceivedMessage {
    private String message;

    private String openId;

    private String roomId;


    public String getMessage() {
        return message;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
