// Stand-in for the nearby-playing SDK's master-side record of a player in a room: who it is, the
// device it is linked over and its ready status.
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.model.result.Player;

public class RoomPlayer {
    private String roomId;

    private String openId;

    private BluetoothDevice device;

    private BluetoothGattCharacteristic characteristic;

    private int status = PlayerStatus.UN_READY.getValue();

    /**
     * Takes the room and the player from the player's request.
     */
    public void updateMsg(ClientMsg clientMsg) {
        this.roomId = clientMsg.getRoomId();
        this.openId = clientMsg.getOpenId();
    }

    /**
     * A player linked over the device; a player that rejoins keeps its earlier status.
     */
    public void init(BluetoothDevice device, BluetoothGattCharacteristic characteristic, ClientMsg clientMsg,
        RoomPlayer oldPlayer) {
        this.device = device;
        this.characteristic = characteristic;
        updateMsg(clientMsg);
        if (oldPlayer != null) {
            this.status = oldPlayer.status;
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDeviceAddress() {
        return device == null ? null : device.getAddress();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Player toPlayer() {
        Player player = new Player();
        player.setRoomId(roomId);
        player.setOpenId(openId);
        player.setStatus(status);
        return player;
    }
}
