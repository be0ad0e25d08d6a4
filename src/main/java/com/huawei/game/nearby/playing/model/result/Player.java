/*
 * Plain holder for one player: open id, the id of the room it is in, a numeric status and a
 * custom-properties string. Accessors only, with no checks; status defaults to 0 and the strings
 * to null until set.
 */
package com.huawei.game.nearby.playing.model.result;

public class Player {

    /**
     * 自定义数据信息
     */
    private String customProperties;

    /**
     * 玩家id
     */
    private String openId;

    /**
     * 房间id
     */
    private String roomId;

    /**
     * 玩家状态
     */
    private int    status;

    public String getCustomProperties() {
        return this.customProperties;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCustomProperties(String customProperties) {
        this.customProperties = customProperties;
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
