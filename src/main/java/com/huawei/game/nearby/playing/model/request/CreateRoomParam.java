/*
 * Request parameters for creating a room: name, type, player-count limits and a custom property
 * string. Every field is stored as given, without validation.
 */
package com.huawei.game.nearby.playing.model.request;

public class CreateRoomParam {
    private String roomName;

    private int roomType;

    /**
     * Neither limit is checked against the other here; both default to 0 if unset.
     */
    private int maxPlayerNum;

    private int minPlayerNum;

    /**
     * Stored as a single opaque string; any structure inside it is up to the caller.
     */
    private String customProperties;


    public String getCustomProperties() {
        return customProperties;
    }

    public int getMaxPlayerNum() {
        return maxPlayerNum;
    }

    public int getMinPlayerNum() {
        return minPlayerNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setCustomProperties(String customProperties) {
        this.customProperties = customProperties;
    }

    public void setMaxPlayerNum(int maxPlayerNum) {
        this.maxPlayerNum = maxPlayerNum;
    }

    public void setMinPlayerNum(int minPlayerNum) {
        this.minPlayerNum = minPlayerNum;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
