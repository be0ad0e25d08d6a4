/*
 * Handles the master side's BLE GATT server events. Connection events add or drop entries in
 * DeviceItemManager, keyed by the device's address. MTU reports are stored on that device's
 * DeviceItemInfo. Each incoming write is first acknowledged, then joined with earlier chunks from
 * the same address, parsed as a JSON ClientMsg and routed to ClientMsgEventHandleManager.
 * Send-completion events go to the device's MasterSendThread through BleGattManager. One instance
 * comes from the nested Singleton holder, so the chunk buffer is shared by all devices and guarded
 * by locking on the map.
 */
package com.huawei.game.nearby.playing.internal.master.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.domain.ClientMsg;
import com.huawei.game.nearby.playing.internal.master.domain.DeviceItemInfo;
import com.huawei.game.nearby.playing.internal.master.handler.ClientMsgEventHandleManager;
import com.tortetia.litegames.BaseBleCallback;
import com.tortetia.litegames.BlePermissionUtils;
import com.tortetia.litegames.BleGattManager;
import com.tortetia.litegames.ByteArrayUtils;
import com.tortetia.litegames.DeviceItemManager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.MasterSendThread;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * PlayingBleMasterCallback
 *
 */
public class PlayingBleMasterCallback extends BaseBleCallback {

    private static final String TAG = PlayingBleMasterCallback.class.getSimpleName();
    /**
     * Holds the bytes gathered so far for each device address until a chunk that
     * ByteArrayUtils.isEnd accepts arrives. An entry exists only while a message from that address
     * is still incomplete.
     */
    private final Map<String, byte[]> receivedDataMap = new HashMap<>();

    /**
     * Private, so the only instance is the one built by the Singleton holder.
     */
    private PlayingBleMasterCallback() {
    }

    /**
     * getInstance
     *
     * @return PlayingBleMasterCallback
     */
    public static PlayingBleMasterCallback getInstance() {
        return Singleton.getInstance();
    }

    @Override
    public boolean checkPermission() {
        return BlePermissionUtils.hasPermission();
    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {
        Logger4.info(TAG, "[master] OnBleMasterConnectListener onConnect connect with client");
        // The address string is the key used by every later lookup in this class, in onMtu,
        // onReceivedData and onSendData.
        DeviceItemManager.getInstance().resetDevice(device.getAddress());
        DeviceItemManager.getInstance().addDevice(device.getAddress(), device);
    }

    @Override
    public void onConnectFailed(BluetoothDevice device) {
        Logger4.error(TAG, "[master] OnBleMasterConnectListener onConnect disconnect with client");
        DeviceItemManager.getInstance().removeDevice(device.getAddress());
        DeviceItemManager.getInstance().closeDevice(device.getAddress());
    }

    @Override
    public void onMtu(BluetoothDevice device, int mtuSize) {
        DeviceItemInfo deviceItemInfo = DeviceItemManager.getInstance().getDeviceItemInfo(device.getAddress());
        // A device that was never registered, or was already removed on a failed connection, has
        // its MTU report dropped.
        if (deviceItemInfo == null) {
            Logger4.error(TAG, "[master]onMtuChanged failed by device is not exist");
            return;
        }
        // DeviceItemInfo stores the size minus 5, so a reported 23 is kept as 18.
        deviceItemInfo.setMtu(mtuSize);
    }

    @Override
    public void onReceivedData(final BluetoothDevice device, final int requestId,
        final BluetoothGattCharacteristic characteristic, int offset, final byte[] byRec) {
        // master response
        int errCode =
            BleGattManager.getInstance().sendResponse(device, requestId, 0, offset, byRec);
        // The response is sent with status 0 and echoes the offset and chunk. If sending it fails,
        // the chunk is discarded and never buffered.
        if (errCode != GameNearbyPlayingErrorCode.SUCCESS.getCode()) {
            Logger4.error(TAG, "[master] onReceivedData failed by sendResponse failed, code = " + errCode);
            return;
        }

        final DeviceItemInfo deviceItemInfo =
            DeviceItemManager.getInstance().getDeviceItemInfo(device.getAddress());
        // Data from an unregistered device is dropped after it has already been acknowledged.
        if (deviceItemInfo == null) {
            Logger4.error(TAG, "[master] onReceivedData failed by device is not exist");
            return;
        }
        Logger4.info(TAG, "[master] onReceivedData, data length = " + byRec.length);

        // join more data
        byte[] data;
        // The lock makes reading, appending and storing the buffer one step for an address, so
        // callbacks on different threads cannot interleave partial payloads. The map returns null
        // when nothing is buffered yet.
        synchronized (receivedDataMap) {
            data = ByteArrayUtils.append(byRec, receivedDataMap.get(device.getAddress()));
            // A chunk not marked as the end is stored with what came before, and the method
            // returns to wait for more.
            if (!ByteArrayUtils.isEnd(byRec)) {
                receivedDataMap.put(device.getAddress(), data);
                return;
            }
            // Clearing the entry makes the next message from this device start from an empty
            // buffer.
            receivedDataMap.remove(device.getAddress());
        }

        // Parsing and dispatch run outside the lock. The catch also covers handler failures, such
        // as a malformed request body in the leave handler, so none of them escape into the GATT
        // callback.
        try {
            // The characteristic is recorded before parsing, so it is kept even when the payload
            // turns out to be invalid.
            deviceItemInfo.setCharacteristic(characteristic);

            ClientMsg clientMsg =
                new Gson().fromJson(new String(data, StandardCharsets.UTF_8), ClientMsg.class);
            Logger4.info(TAG, "[master] receive data is end, seq=" + clientMsg.getSeq()
                + ",code=" + clientMsg.getCode());
            ClientMsgEventHandleManager.getInstance().onHandleEvent(device, characteristic, clientMsg);
        } catch (Exception e) {
            Logger4.error(TAG, "[master] receive data from client failed by exception, " + e);
        }
    }

    @Override
    public void onSendData(BluetoothDevice device) {
        DeviceItemInfo deviceItemInfo = DeviceItemManager.getInstance().getDeviceItemInfo(device.getAddress());
        if (deviceItemInfo == null) {
            Logger4.error(TAG, "[master] onSendData failed by deviceItemInfo is null");
            return;
        }
        // The thread was created and started in the DeviceItemInfo constructor. This null check
        // only matters if that reference was replaced.
        MasterSendThread thread = deviceItemInfo.getMasterSendDeviceThread();
        if (thread == null) {
            Logger4.error(TAG, "[master] onSendData failed by master send thread is null");
            return;
        }
        // Reports the finished write to this device's own send thread.
        BleGattManager.getInstance().sendDataCompleted(thread);
    }

    /**
     * Singleton
     *
     */
    public static class Singleton {

        private Singleton() {
        }

        /**
         * Built once, when the holder class is first loaded, which the JVM's class initialization
         * makes thread-safe.
         */
        private static final PlayingBleMasterCallback INSTANCE = new PlayingBleMasterCallback();

        static PlayingBleMasterCallback getInstance() {
            return INSTANCE;
        }
    }
}
