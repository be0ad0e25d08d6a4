// Stand-in for the nearby-playing SDK's player-side GATT client (the engine's shrunk r95 and its
// GattClient are the same class: their callers now use this name). It connects to the master that
// holds a room, writes each message to the master's characteristic in packets of the link's MTU,
// one packet per write callback, and closes the link.
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.callback.PlayingBleClientCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

public final class GattClientManager {
    private static final String TAG = GattClientManager.class.getSimpleName();

    private static final GattClientManager INSTANCE = new GattClientManager();

    /**
     * The MTU asked for once connected; the link may settle on less.
     */
    private static final int WANTED_MTU = 512;

    /**
     * Bytes of a write that the ATT header takes.
     */
    private static final int ATT_HEADER = 3;

    private final Deque<byte[]> packets = new ArrayDeque<>();

    private BluetoothGatt gatt;

    private int packetSize = 23 - ATT_HEADER;

    private boolean writing;

    private GattClientManager() {
    }

    public static GattClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a link to the master of the room. The link comes up later (ConnectionManager).
     *
     * @return a GameNearbyPlayingErrorCode code
     */
    public synchronized int connect(String roomId) {
        if (!BlePermissionUtils.hasPermission()) {
            return GameNearbyPlayingErrorCode.NO_BLUETOOTH_PERMISSION.getCode();
        }
        BluetoothDevice device = RoomStore.getInstance().getDevice(roomId);
        if (device == null) {
            return GameNearbyPlayingErrorCode.ROOM_NOT_EXIST.getCode();
        }
        Context context = GameNearbyManager.getInstance().getContext();
        close();
        gatt = device.connectGatt(context, false, PlayingBleClientCallback.getInstance());
        Logger4.info(TAG, "[player] connect to master of room " + roomId);
        return gatt == null ? GameNearbyPlayingErrorCode.DISCONNECTION.getCode()
            : GameNearbyPlayingErrorCode.SUCCESS.getCode();
    }

    /**
     * Queues the message's packets; they go out once the link is up.
     *
     * @return a GameNearbyPlayingErrorCode code
     */
    public synchronized int sendMsg(String msg) {
        if (gatt == null) {
            return GameNearbyPlayingErrorCode.DISCONNECTION.getCode();
        }
        packets.addAll(ByteArrayUtils.split(msg.getBytes(StandardCharsets.UTF_8), packetSize));
        if (ConnectionManager.getInstance().getState() != ConnectState.CONNECT || writing) {
            return GameNearbyPlayingErrorCode.SUCCESS.getCode();
        }
        return writeNext();
    }

    /**
     * The link is up: ask for a larger MTU, and send at once when that can't be asked.
     */
    synchronized void onConnected(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
        writing = false;
        if (!gatt.requestMtu(WANTED_MTU)) {
            writeNext();
        }
    }

    /**
     * The link settled its MTU: later messages use packets of that size, and what waits goes out.
     */
    public synchronized void setMtu(int mtu) {
        packetSize = Math.max(2, mtu - ATT_HEADER);
        if (!writing) {
            writeNext();
        }
    }

    synchronized void sendNext() {
        writing = false;
        writeNext();
    }

    private int writeNext() {
        if (gatt == null || packets.isEmpty()) {
            return GameNearbyPlayingErrorCode.SUCCESS.getCode();
        }
        BluetoothGattService service = gatt.getService(GameNearbyManager.getInstance().getServiceUuid());
        BluetoothGattCharacteristic characteristic = service == null ? null
            : service.getCharacteristic(GameNearbyManager.getInstance().getCharacteristicUuid());
        if (characteristic == null) {
            return GameNearbyPlayingErrorCode.INNER_ERR.getCode();
        }
        characteristic.setValue(packets.peekFirst());
        writing = gatt.writeCharacteristic(characteristic);
        if (!writing) {
            Logger4.error(TAG, "[player] write to master failed");
            return GameNearbyPlayingErrorCode.SEND_TO_MASTER_FAILED.getCode();
        }
        packets.pollFirst();
        return GameNearbyPlayingErrorCode.SUCCESS.getCode();
    }

    /**
     * Ends the link and drops what was not sent.
     */
    public synchronized void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        packets.clear();
        writing = false;
        ConnectionManager.getInstance().setState(ConnectState.DISCONNECT);
        HeartbeatManager.getInstance().stop();
    }
}
