/*
 * Result of a room-creation call. It adds the room id, room name and minimum and maximum player
 * counts to the fields inherited from ErrorResult, through plain accessors with no validation, so
 * the minimum may exceed the maximum and unset counts stay 0.
 */
package com.huawei.game.nearby.playing.model.result;

public class CreateRoomResult
        extends ErrorResult {

    /**
     * 最大玩家数
     */
    private int    maxPlayerNum;

    /**
     * 最小玩家数
     */
    private int    minPlayerNum;

    /**
     * 房间id
     */
    private String roomId;

    /**
     * 房间名称
     */
    private String roomName;

    public int getMaxPlayerNum() {
        return this.maxPlayerNum;
    }

    public int getMinPlayerNum() {
        return this.minPlayerNum;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setMaxPlayerNum(int maxPlayerNum) {
        this.maxPlayerNum = maxPlayerNum;
    }

    public void setMinPlayerNum(int minPlayerNum) {
        this.minPlayerNum = minPlayerNum;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}
