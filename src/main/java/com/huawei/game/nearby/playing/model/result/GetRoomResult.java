package com.huawei.game.nearby.playing.model.result;

/**
 * Result of getting a room, with error fields inherited from ErrorResult. room stays null
 * when the lookup failed.
 */
public class GetRoomResult extends ErrorResult {
    private Room room;

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }
}
