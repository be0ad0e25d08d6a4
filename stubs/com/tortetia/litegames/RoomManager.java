// Stand-in for the nearby-playing SDK's room keeper (the engine's shrunk r85 is the same class: its
// callers now use this name). On the master it holds the rooms and their players and checks each
// request against them; on a player it ends the room the player is in. Rooms are created by the
// engine's createRoom, which the GameNearbyPlayingEngine stand-in answers with BLE_IS_NOT_SUPPORTED (no Bluetooth here),
// so on this host the master's table stays empty and its checks answer ROOM_NOT_EXIST.
package com.tortetia.litegames;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.callback.GameNearbyPlayingCallback;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.huawei.game.nearby.playing.model.notify.DismissRoomNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RoomManager {
    private static final String TAG = RoomManager.class.getSimpleName();

    private static final RoomManager INSTANCE = new RoomManager();

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private RoomManager() {
    }

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public Room getRoom(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    public RoomPlayer getPlayer(String roomId, String openId) {
        Room room = getRoom(roomId);
        return room == null ? null : room.getPlayer(openId);
    }

    /**
     * The open ids of the room's players; empty for an unknown room.
     */
    public List<String> getOpenIds(String roomId) {
        Room room = getRoom(roomId);
        if (room == null) {
            return Collections.emptyList();
        }
        List<String> openIds = new ArrayList<>();
        for (RoomPlayer player : room.getPlayers()) {
            openIds.add(player.getOpenId());
        }
        return openIds;
    }

    /**
     * The address of the device that the player with this open id is linked over, or null.
     */
    public String getDeviceAddress(String openId) {
        for (Room room : rooms.values()) {
            RoomPlayer player = room.getPlayer(openId);
            if (player != null) {
                return player.getDeviceAddress();
            }
        }
        return null;
    }

    /**
     * SUCCESS when the room exists and the player is in it.
     */
    public int checkGetRoomInfo(String roomId, String openId) {
        Room room = getRoom(roomId);
        if (room == null) {
            return GameNearbyPlayingErrorCode.ROOM_NOT_EXIST.getCode();
        }
        if (room.getPlayer(openId) == null) {
            return GameNearbyPlayingErrorCode.PLAYER_IS_NOT_IN_ROOM.getCode();
        }
        return GameNearbyPlayingErrorCode.SUCCESS.getCode();
    }

    public void updatePlayer(RoomPlayer player) {
        Room room = getRoom(player.getRoomId());
        if (room != null && room.getPlayer(player.getOpenId()) != null) {
            room.putPlayer(player);
        }
    }

    /**
     * Seats the player. A player already in the room (a reconnect) takes its seat again over the new
     * link and gets HAS_ALREADY_JOIN_ROOM; a full room takes no one new.
     */
    public int joinRoom(RoomPlayer player, boolean isReconnect) {
        Room room = getRoom(player.getRoomId());
        if (room == null) {
            return GameNearbyPlayingErrorCode.ROOM_NOT_EXIST.getCode();
        }
        if (isReconnect || room.getPlayer(player.getOpenId()) != null) {
            room.putPlayer(player);
            return GameNearbyPlayingErrorCode.HAS_ALREADY_JOIN_ROOM.getCode();
        }
        if (room.getPlayers().size() >= room.getMaxPlayerNum()) {
            return GameNearbyPlayingErrorCode.ROOM_NUM_IS_FULL.getCode();
        }
        room.putPlayer(player);
        return GameNearbyPlayingErrorCode.SUCCESS.getCode();
    }

    /**
     * Frees the player's seat. A player that went offline also has its device dropped; one that
     * asked to leave closes its link itself.
     */
    public int leaveRoom(RoomPlayer player, boolean isOffline) {
        Room room = getRoom(player.getRoomId());
        if (room == null) {
            return GameNearbyPlayingErrorCode.ROOM_NOT_EXIST.getCode();
        }
        RoomPlayer seated = room.getPlayer(player.getOpenId());
        if (seated == null) {
            return GameNearbyPlayingErrorCode.PLAYER_IS_NOT_IN_ROOM.getCode();
        }
        room.removePlayer(player.getOpenId());
        if (isOffline && seated.getDeviceAddress() != null) {
            DeviceItemManager.getInstance().removeDevice(seated.getDeviceAddress());
        }
        return GameNearbyPlayingErrorCode.SUCCESS.getCode();
    }

    /**
     * Sets the player's status from the action it sent: READY makes it ready, any other action not
     * ready.
     */
    public int updatePlayerStatus(String roomId, String openId, int action) {
        int code = checkGetRoomInfo(roomId, openId);
        if (code != GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            return code;
        }
        getPlayer(roomId, openId).setStatus(action == PlayerAction.READY.getValue() ? PlayerStatus.READY.getValue() : PlayerStatus.UN_READY.getValue());
        return code;
    }

    /**
     * Ends the room. The master that holds it tells its players and its game; a player whose room it
     * is closes its link, forgets the room and tells its game.
     */
    public void dismissRoom(String roomId) {
        DismissRoomNotify notify = new DismissRoomNotify();
        notify.setRoomId(roomId);
        Room room = roomId == null ? null : rooms.remove(roomId);
        if (room != null) {
            Logger4.info(TAG, "[master] dismiss room " + roomId);
            notify.setOpenId(ClientContext.getInstance().getOpenId());
            MasterMsg masterMsg = new MasterMsg();
            masterMsg.setCode(ClientMsgType.DISMISS_ROOM_NOTIFY.getCode());
            masterMsg.setSeq(UUID.randomUUID().toString());
            masterMsg.setMsgNo(GameNearbyManager.getInstance().nextMsgNo());
            masterMsg.setMsg(new Gson().toJson(notify));
            List<String> openIds = new ArrayList<>();
            for (RoomPlayer player : room.getPlayers()) {
                openIds.add(player.getOpenId());
            }
            BleGattManager.getInstance().broadcastMessage(openIds, new Gson().toJson(masterMsg));
            report(GameNearbyManager.getInstance().getCallback(), notify);
            return;
        }
        Logger4.info(TAG, "[player] leave dismissed room " + roomId);
        GattClientManager.getInstance().close();
        RoomInfoStore.getInstance().setRoomId("");
        RoomStore.getInstance().removeRooms(Collections.singletonList(roomId));
        report(ClientContext.getInstance().getCallback(), notify);
    }

    private static void report(GameNearbyPlayingCallback callback, DismissRoomNotify notify) {
        if (callback != null) {
            callback.onDismissRoomNotify(notify);
        }
    }
}
