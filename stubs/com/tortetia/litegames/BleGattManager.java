// Stand-in for the nearby-playing SDK's master-side GATT server: it opens Android's
// BluetoothGattServer with the nearby service, answers the players' writes, and notifies each player
// device of the master's messages in packets of that device's MTU.
package com.tortetia.litegames;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.master.callback.PlayingBleMasterCallback;
import com.huawei.game.nearby.playing.internal.master.domain.DeviceItemInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One process-wide instance holds a single GATT server that the synchronized server() opens on
 * first use and every later call reuses. When the context, BluetoothManager, permission or opened
 * server is missing, it stays null and the next call tries again. Replies to writes and packet
 * notifications both go through that server. sendMessage only hands the device's send thread the
 * message's UTF-8 bytes, split at the device's MTU, and sendDataCompleted lets that thread move on
 * to its next packet.
 */
public final class BleGattManager {
    private static final String TAG = BleGattManager.class.getSimpleName();

    private static final BleGattManager INSTANCE = new BleGattManager();

    private BluetoothGattServer server;

    private BleGattManager() {
    }

    public static BleGattManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server, opened with the nearby service on first use; null without Bluetooth.
     */
    private synchronized BluetoothGattServer server() {
        if (server != null) {
            return server;
        }
        Context context = GameNearbyManager.getInstance().getContext();
        BluetoothManager manager = context == null ? null : context.getSystemService(BluetoothManager.class);
        if (manager == null || !BlePermissionUtils.hasPermission()) {
            return null;
        }
        server = manager.openGattServer(context, PlayingBleMasterCallback.getInstance());
        if (server != null) {
            BluetoothGattService service = new BluetoothGattService(GameNearbyManager.getInstance().getServiceUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(
                GameNearbyManager.getInstance().getCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
            server.addService(service);
        }
        return server;
    }

    /**
     * Answers a player's write.
     *
     * @return a GameNearbyPlayingErrorCode code
     */
    public int sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        BluetoothGattServer gattServer = server();
        if (gattServer == null) {
            return GameNearbyPlayingErrorCode.MASTER_START_FAILED.getCode();
        }
        return gattServer.sendResponse(device, requestId, status, offset, value)
            ? GameNearbyPlayingErrorCode.SUCCESS.getCode() : GameNearbyPlayingErrorCode.INNER_ERR.getCode();
    }

    /**
     * Queues the message for the device's send thread.
     */
    public void sendMessage(String address, String msg) {
        DeviceItemInfo info = DeviceItemManager.getInstance().getDeviceItemInfo(address);
        if (info == null || info.getMasterSendDeviceThread() == null) {
            Logger4.error(TAG, "[master] send message failed by device is not exist");
            return;
        }
        info.getMasterSendDeviceThread().send(ByteArrayUtils.split(msg.getBytes(StandardCharsets.UTF_8), info.getMtu()));
    }

    /**
     * Sends the message to the device of each player named.
     */
    public void broadcastMessage(List<String> openIds, String msg) {
        for (String openId : openIds) {
            String address = RoomManager.getInstance().getDeviceAddress(openId);
            if (address != null) {
                sendMessage(address, msg);
            }
        }
    }

    /**
     * The device reported the last packet sent: the thread sends the next.
     */
    public void sendDataCompleted(MasterSendThread thread) {
        thread.onSent();
    }

    /**
     * Notifies the device of one packet.
     */
    boolean notifyPacket(String address, byte[] packet) {
        BluetoothGattServer gattServer = server();
        DeviceItemInfo info = DeviceItemManager.getInstance().getDeviceItemInfo(address);
        if (gattServer == null || info == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = info.getCharacteristic();
        if (characteristic == null) {
            BluetoothGattService service = gattServer.getService(GameNearbyManager.getInstance().getServiceUuid());
            characteristic = service == null ? null
                : service.getCharacteristic(GameNearbyManager.getInstance().getCharacteristicUuid());
        }
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(packet);
        return gattServer.notifyCharacteristicChanged(info.getDevice(), characteristic, false);
    }

    /**
     * Ends the server's link to the device.
     */
    public void disconnect(String address) {
        BluetoothGattServer gattServer = server();
        Context context = GameNearbyManager.getInstance().getContext();
        BluetoothManager manager = context == null ? null : context.getSystemService(BluetoothManager.class);
        if (gattServer == null || manager == null || manager.getAdapter() == null || address == null) {
            return;
        }
        gattServer.cancelConnection(manager.getAdapter().getRemoteDevice(address));
    }
}
