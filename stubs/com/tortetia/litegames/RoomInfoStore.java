// Stand-in for the nearby-playing SDK's player-side room record: the room this player is in and
// the id of its master.
package com.tortetia.litegames;

public final class RoomInfoStore {
    private static final RoomInfoStore INSTANCE = new RoomInfoStore();

    private volatile String roomId = "";

    private volatile String masterId = "";

    private RoomInfoStore() {
    }

    public static RoomInfoStore getInstance() {
        return INSTANCE;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
}
