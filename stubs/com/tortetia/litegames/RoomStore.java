// Stand-in for the nearby-playing SDK's table of rooms found nearby: each room id with the master
// device that holds it. Rooms come from the engine's scan, which the GameNearbyPlayingEngine stand-in never starts
// (no Bluetooth here), so on this host the table stays empty.
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RoomStore {
    private static final RoomStore INSTANCE = new RoomStore();

    private final Map<String, BluetoothDevice> rooms = new ConcurrentHashMap<>();

    private RoomStore() {
    }

    public static RoomStore getInstance() {
        return INSTANCE;
    }

    public boolean isRoomExist(String roomId) {
        return roomId != null && rooms.containsKey(roomId);
    }

    /**
     * The master device that holds the room, or null when no such room was found.
     */
    public BluetoothDevice getDevice(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    public void removeRooms(List<String> roomIds) {
        for (String roomId : roomIds) {
            if (roomId != null) {
                rooms.remove(roomId);
            }
        }
    }
}
