/*
 * Snapshot of one game room: its id, name, owner id, type, status, player limits and custom data,
 * plus the Player entries currently in it. Every field goes through unchecked getters and setters,
 * and nothing ties the player list to the limits or checks that each Player's roomId matches this
 * room.
 */
package com.huawei.game.nearby.playing.model.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏房间
 */
public class Room {

    /**
     * 自定义数据信息
     */
    private String       customProperties;

    /**
     * 最大玩家数量
     */
    private int          maxPlayerNum;

    /**
     * 最小玩家数量
     */
    private int          minPlayerNum;

    /**
     * 房主id
     */
    private String       ownerId;

    /**
     * 当前房间内玩家
     */
    private List<Player> players = new ArrayList<Player>();

    /**
     * 房间id
     */
    private String       roomId;

    /**
     * 房间名称
     */
    private String       roomName;

    /**
     * 房间类型
     */
    private int          roomType;

    /**
     * 房间状态
     */
    private int          status;

    public String getCustomProperties() {
        return this.customProperties;
    }

    public int getMaxPlayerNum() {
        return this.maxPlayerNum;
    }

    public int getMinPlayerNum() {
        return this.minPlayerNum;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * room; it starts as an empty ArrayList.
     */
    public List<Player> getPlayers() {
        return this.players;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public int getStatus() {
        return this.status;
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

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Replaces the list reference outright; passing null here makes getPlayers return null.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
