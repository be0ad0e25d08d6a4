/*
 * Describes one room found nearby by its id, name and player-count limits. It is gathered into
 * NearbyRoomNotify lists.
 */
package com.huawei.game.nearby.playing.model.notify;

public class NearbyRoom {

    private String roomId;

    private String roomName;

    /**
     * No check ties the two limits together: either may be set to any int, including a minimum
     * above the maximum.
     */
    private int maxPlayerNum;

    /**
     * Defaults to 0 when not set, just like maxPlayerNum.
     */
    private int minPlayerNum;


    public int getMaxPlayerNum() {
        return maxPlayerNum;
    }

    public int getMinPlayerNum() {
        return minPlayerNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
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
