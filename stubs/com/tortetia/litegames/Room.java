// Stand-in for the nearby-playing SDK's master-side room: its settings and its players.
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    private final String roomId;

    private final String ownerId;

    private final int maxPlayerNum;

    private final int minPlayerNum;

    private final List<RoomPlayer> players = new CopyOnWriteArrayList<>();

    public Room(String roomId, String ownerId, int maxPlayerNum, int minPlayerNum) {
        this.roomId = roomId;
        this.ownerId = ownerId;
        this.maxPlayerNum = maxPlayerNum;
        this.minPlayerNum = minPlayerNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getMaxPlayerNum() {
        return maxPlayerNum;
    }

    public List<RoomPlayer> getPlayers() {
        return players;
    }

    public RoomPlayer getPlayer(String openId) {
        for (RoomPlayer player : players) {
            if (player.getOpenId() != null && player.getOpenId().equals(openId)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Puts the player in the seat of the player with the same open id, or in a new seat.
     */
    public void putPlayer(RoomPlayer player) {
        RoomPlayer old = getPlayer(player.getOpenId());
        if (old == null) {
            players.add(player);
        } else {
            players.set(players.indexOf(old), player);
        }
    }

    public boolean removePlayer(String openId) {
        RoomPlayer old = getPlayer(openId);
        return old != null && players.remove(old);
    }

    /**
     * The room as the game's API reports it.
     */
    public com.huawei.game.nearby.playing.model.result.Room toRoomInfo() {
        com.huawei.game.nearby.playing.model.result.Room info = new com.huawei.game.nearby.playing.model.result.Room();
        info.setRoomId(roomId);
        info.setOwnerId(ownerId);
        info.setMaxPlayerNum(maxPlayerNum);
        info.setMinPlayerNum(minPlayerNum);
        List<com.huawei.game.nearby.playing.model.result.Player> list = new ArrayList<>();
        for (RoomPlayer player : players) {
            list.add(player.toPlayer());
        }
        info.setPlayers(list);
        return info;
    }
}
