/*
 * Wraps a list of NearbyRoom entries. The list is stored and returned by reference, so callers
 * share one instance.
 */
package com.huawei.game.nearby.playing.model.notify;

import java.util.List;

public class NearbyRoomNotify {
    private List<NearbyRoom> nearbyRooms;


    public List<NearbyRoom> getNearbyRooms() {
        return nearbyRooms;
    }

    public void setNearbyRooms(List<NearbyRoom> nearbyRooms) {
        this.nearbyRooms = nearbyRooms;
    }
}
