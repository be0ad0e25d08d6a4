/*
 * Handles player-side BLE client events on a GATT connection to the master. After service
 * discovery it finds the nearby service and characteristic, enables notifications and reports
 * CONNECT to ConnectionManager; a missing lookup or permission is reported as DISCONNECT instead.
 * Incoming chunks build up in one buffer until a chunk marks the end, then the whole buffer is
 * parsed from UTF-8 JSON into a MasterMsg and handed to MasterMsgEventHandleManager. The one
 * instance comes from Singleton, so that buffer lives in it alone.
 */
package com.huawei.game.nearby.playing.internal.client.callback;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.game.nearby.playing.exception.GameNearbyPlayingErrorCode;
import com.huawei.game.nearby.playing.internal.client.handler.event.MasterMsgEventHandleManager;
import com.huawei.game.nearby.playing.internal.master.domain.MasterMsg;
import com.tortetia.litegames.ConnectionManager;
import com.tortetia.litegames.ByteArrayUtils;
import com.tortetia.litegames.BaseBleClientCallback;
import com.tortetia.litegames.ConnectState;
import com.tortetia.litegames.GattClientManager;
import com.tortetia.litegames.BlePermissionUtils;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.GameNearbyManager;

import java.nio.charset.StandardCharsets;

public class PlayingBleClientCallback extends BaseBleClientCallback {

    private static final String TAG = PlayingBleClientCallback.class.getSimpleName();

    /**
     * Bytes of the message being reassembled; null before the first chunk and set back to null
     * after each parse, whether it succeeds or fails.
     */
    private byte[] receivedData;

    private static final int UNKNOWN_GATT_ERROR_STATUS = 133;

    /**
     * The nested holder's static field is created when Singleton is first initialized, which
     * happens on the first getInstance call.
     */
    public static class Singleton {
        private final static PlayingBleClientCallback INSTANCE = new PlayingBleClientCallback();

        private Singleton() {}

        static PlayingBleClientCallback get() {
            return INSTANCE;
        }
    }

    private PlayingBleClientCallback() {}

    public static PlayingBleClientCallback getInstance() {
        return Singleton.get();
    }

    @Override
    public boolean checkPermission() {
        return BlePermissionUtils.hasPermission();
    }

    @Override
    public void onConnectFailed(@NonNull BluetoothGatt bluetoothGatt, int status) {
        Logger4.error(TAG, "[player] on connect failed, status=" + status);
        ConnectionManager.getInstance().onConnectionChanged(ConnectState.DISCONNECT, "[player] connect failed", bluetoothGatt);
    }

    @Override
    public void onConnectSuccess(@NonNull BluetoothGatt bluetoothGatt) {
        Logger4.info(TAG, "[player] on connect success ....");
        ConnectionManager.getInstance().onConnectionChanged(ConnectState.CONNECT, "[player] connect success", bluetoothGatt);
    }

    @Override
    public void onDiscoverServices(@NonNull BluetoothGatt bluetoothGatt) {
        BluetoothGattService nearbyService = bluetoothGatt.getService(GameNearbyManager.getInstance().getServiceUuid());
        if (null == nearbyService) {
            Logger4.error(TAG, "[player] can not find nearby service");
            onConnectFailed(bluetoothGatt, GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            return;
        }

        BluetoothGattCharacteristic characteristic = nearbyService.getCharacteristic(GameNearbyManager.getInstance().getCharacteristicUuid());
        if (null == characteristic) {
            Logger4.error(TAG, "[player] can not find nearby service characteristic");
            onConnectFailed(bluetoothGatt, GameNearbyPlayingErrorCode.INNER_ERR.getCode());
            return;
        }

        // From API level S, setCharacteristicNotification needs the runtime BLUETOOTH_CONNECT
        // permission, so without it the connection is failed before that call is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(GameNearbyManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_CONNECT) !=
                PackageManager.PERMISSION_GRANTED) {
            onConnectFailed(bluetoothGatt, GameNearbyPlayingErrorCode.NO_BLUETOOTH_PERMISSION.getCode());
            return;
        }
        // Notifications are switched on before success is reported, so the master's data can reach
        // onReceivedData once the link counts as connected.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);

        onConnectSuccess(bluetoothGatt);
    }

    @Override
    public void onMtu(@NonNull BluetoothGatt bluetoothGatt, int mtu) {
        Logger4.info(TAG, "[player] on mtu=" + mtu);
        GattClientManager.getInstance().setMtu(mtu);
    }

    @Override
    public void onReceivedData(@NonNull BluetoothGatt bluetoothGatt, @NonNull BluetoothGattCharacteristic characteristic,
        @Nullable byte[] data) {
        // Each chunk is appended to the buffer; isEnd, checked on the latest chunk only, decides
        // whether the message is complete.
        this.receivedData = ByteArrayUtils.append(data, this.receivedData);
        if (ByteArrayUtils.isEnd(data)) {
            // 数据接收完成
            try {
                MasterMsg message = new Gson().fromJson(new String(this.receivedData, StandardCharsets.UTF_8),
                    MasterMsg.class);
                // Cleared before the handler runs, so the next chunk starts a new message.
                this.receivedData = null;
                Logger4.info(TAG, "[player] receive data is end, seq=" + message.getSeq() + ", code=" + message
                    .getCode());
                MasterMsgEventHandleManager.getInstance().onHandleEvent(message);
            } catch (Exception e) {
                Logger4.error(TAG, "[player] client receive data from master failed by exception," + e);
                // 数据包解析失败，清理Buffer
                this.receivedData = null;
            }
        }
    }

    @Override
    public void onSendData(@NonNull BluetoothGatt bluetoothGatt, @NonNull BluetoothGattCharacteristic characteristic) {
        Logger4.info(TAG, "[player] on send data");
        ConnectionManager.getInstance().onSendCompleted();
    }

}
